package vue.exam.driver.control.providers;

import java.util.List;

import vue.exam.core.content.ContentNode;

/**
 * A node of the provider tree as its services see it.
 *
 */
public interface ServiceProviderNode {
  /** @return the content node of this node */
  ContentNode getNode();

  /** @return the parent node, or null at the root */
  ProviderNode getParent();

  /**
   * Returns the services of the given class of the ancestors of this node, nearest first,
   * that the filter accepts.
   *
   * @param serviceClass the class
   * @param filter the filter
   * @param <T> the type of the services
   * @return the services
   */
  <T> List<T> findInAncestors(Class<T> serviceClass, ServiceProviderFilter filter);
}
