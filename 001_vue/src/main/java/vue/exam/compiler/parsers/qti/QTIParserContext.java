package vue.exam.compiler.parsers.qti;

/**
 * The context of the QTI parser as its listeners and matchers see it.
 *
 */
public class QTIParserContext {
  /** The direction in which the parser walks the content for a matcher. */
  public enum TraversalDirection {
    /** From the root down to the leaves. */
    TOP_TO_BOTTOM,
    /** From the leaves up to the root. */
    BOTTOM_TO_TOP
  }
}
