/*
 * Contract for a matcher: it tests nodes with matches, exposes what it found through getResult,
 * and states its traversal direction.
 */
package vue.exam.compiler.parsers.qti;

import vue.exam.core.content.ContentNode;

public interface NodeMatcher {
	public QTIParserContext.TraversalDirection getTraversalDirection();
	public boolean matches(ContentNode tn);
	public <T> T getResult();
}
