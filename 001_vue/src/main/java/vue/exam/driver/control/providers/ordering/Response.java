package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import vue.exam.core.content.ContentNode;

/**
 * What an ordering answers when asked for its next child: a node, or no node because the
 * ordering skipped the rest, has no more children, or waits for responses to earlier items
 * before it can choose.  A node chosen by an experimental selector is a variant.
 *
 */
public final class Response {
  private static final Response SKIPPED = new Response(null, true, false);
  private static final Response EXHAUSTED = new Response(null, true, false);
  private static final Response PENDING = new Response(null, false, false);
  private static final Response NOT_READY = new Response(null, false, false);

  private final ContentNode node;
  private final boolean skipped;
  private final boolean variant;

  private Response(final ContentNode node, final boolean skipped, final boolean variant) {
    this.node = node;
    this.skipped = skipped;
    this.variant = variant;
  }

  /**
   * Returns the response choosing a node.
   *
   * @param node the node, not null
   * @return the response
   */
  public static Response of(final ContentNode node) {
    Validator.notNull("node", node);
    return new Response(node, false, false);
  }

  /** Same as {@link #of(ContentNode)}. */
  public static Response selected(final ContentNode node) {
    return of(node);
  }

  /** @return the response of an ordering that skips its remaining children */
  public static Response skipped() {
    return SKIPPED;
  }

  /** @return the response of an ordering with no more children */
  public static Response exhausted() {
    return EXHAUSTED;
  }

  /** @return the response of an ordering waiting for responses before it chooses */
  public static Response pending() {
    return PENDING;
  }

  /** @return the response of an ordering not yet able to choose */
  public static Response notReady() {
    return NOT_READY;
  }

  /** @return the node chosen, or null */
  public ContentNode getNode() {
    return node;
  }

  /**
   * Returns <code>true</code> if the ordering has ended: it skipped or has no more children.
   *
   * @return <code>true</code> if the ordering has ended
   */
  public boolean isSkipped() {
    return skipped;
  }

  /** @return <code>true</code> if the node was chosen by an experimental selector */
  public boolean isVariant() {
    return variant;
  }
}
