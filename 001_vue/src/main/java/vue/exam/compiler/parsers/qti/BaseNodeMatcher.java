/*
 * Gives each matcher that extends it a top-to-bottom traversal direction, unless a subclass
 * overrides getTraversalDirection.
 */
package vue.exam.compiler.parsers.qti;

public abstract class BaseNodeMatcher implements NodeMatcher {
	public static boolean flowFlag;

	@Override
	public QTIParserContext.TraversalDirection getTraversalDirection(){
		return QTIParserContext.TraversalDirection.TOP_TO_BOTTOM; 
	}
}
