package vue.exam.driver.control.providers;

/**
 * A service attached to a node of the provider tree.
 *
 */
public interface ProviderService {
  /**
   * Attaches this service to its node.
   *
   * @param node the node
   */
  void setProviderNode(ProviderNode node);

  /** @return the node this service is attached to */
  ProviderNode getProviderNode();
}
