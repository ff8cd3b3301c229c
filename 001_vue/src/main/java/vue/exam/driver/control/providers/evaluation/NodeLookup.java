package vue.exam.driver.control.providers.evaluation;

import vue.exam.core.dispatch.Visitor;
import vue.exam.driver.control.providers.ProviderNode;

/**
 * Finds the provider node with a content name during a walk of the provider tree, and stops
 * the walk when found.
 *
 */
final class NodeLookup implements Visitor<ProviderNode> {
  private final String name;
  private ProviderNode node;

  /**
   * Constructor.
   *
   * @param name the content name looked for
   * @param marker unused
   */
  NodeLookup(final String name, final ConstructorMarker marker) {
    this.name = name;
  }

  @Override
  public boolean enter(final ProviderNode visitable) {
    if (node == null && visitable.getContentName().equals(name)) {
      node = visitable;
    }
    return node == null;
  }

  @Override
  public boolean leave(final ProviderNode visitable) {
    return node == null;
  }

  /** @return the node found, or null */
  ProviderNode getNode() {
    return node;
  }
}
