package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import vue.exam.core.content.ContentNode;
import vue.exam.core.factory.SecondaryBeanFactory;

/**
 * Builds the provider tree of an exam: a provider node for the assessment and for each
 * section reached, each with a fresh instance of every service named.
 *
 */
public class ProviderTreeBuilder {
  private final SecondaryBeanFactory serviceFactory;
  private final List<String> serviceNames;

  /**
   * Constructor.
   *
   * @param serviceFactory the factory of the services, not null
   * @param serviceNames the names of the services each node gets, not null
   */
  public ProviderTreeBuilder(final SecondaryBeanFactory serviceFactory, final List<String> serviceNames) {
    Validator.notNull("serviceFactory", serviceFactory);
    Validator.notNull("serviceNames", serviceNames);
    this.serviceFactory = serviceFactory;
    this.serviceNames = new ArrayList<String>(serviceNames);
  }

  /**
   * Builds the root of the tree.
   *
   * @param root the assessment content node
   * @return the root provider node
   */
  public ProviderNode build(final ContentNode root) {
    Validator.notNull("root", root);
    return attach(new ProviderNode(null, root));
  }

  /**
   * Returns the provider node of a nested section, building it the first time.
   *
   * @param parent the provider node of the parent section
   * @param child the content node of the nested section
   * @return the provider node of the nested section
   */
  public ProviderNode translate(final ProviderNode parent, final ContentNode child) {
    Validator.notNull("parent", parent);
    Validator.notNull("child", child);
    for (final ProviderNode existing : parent.getChildren()) {
      if (existing.getNode() == child) {
        return existing;
      }
    }
    return attach(new ProviderNode(parent, child));
  }

  private ProviderNode attach(final ProviderNode node) {
    for (final String name : serviceNames) {
      node.addService((ProviderService) serviceFactory.create(name));
    }
    return node;
  }
}
