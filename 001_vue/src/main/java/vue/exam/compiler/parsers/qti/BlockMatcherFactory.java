/*
 * Produces a new AnyNodeMatcher on every create call.
 */
package vue.exam.compiler.parsers.qti;

final class BlockMatcherFactory implements MatcherFactory {
	@Override
	public NodeMatcher create(){
		return new AnyNodeMatcher();
	}
}
