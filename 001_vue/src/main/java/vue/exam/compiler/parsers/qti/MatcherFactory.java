/*
 * Contract for producing a NodeMatcher; the factories here return a new instance per call.
 */
package vue.exam.compiler.parsers.qti;

public interface MatcherFactory {
	NodeMatcher create();
}
