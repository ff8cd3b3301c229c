/*
 * Produces a new PageLayoutMatcher per create call, so each search starts with no stored layout.
 */
package vue.exam.compiler.parsers.qti;

public final class PageLayoutMatcherFactory implements MatcherFactory {
	@Override
	public NodeMatcher create(){
		return new PageLayoutMatcher();
	}
}
