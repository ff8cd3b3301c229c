package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.eligibility.filter.ContentFilter;

/**
 * A node of the provider tree: the runtime counterpart of a content node (assessment, section
 * ...), holding the services (selection, evaluation, timing ...) that act for it.
 *
 */
public class ProviderNode implements ServiceProviderNode {
  private final ProviderNode parent;
  private final ContentNode node;
  private final List<ProviderNode> children = new ArrayList<ProviderNode>();
  private final List<ProviderService> services = new ArrayList<ProviderService>();
  private final Integer nodeId;
  /** The next node id of the tree; kept by the root. */
  private int nextId;

  /**
   * Creates a node and adds it to its parent's children.
   *
   * @param parent the parent, or null for the root
   * @param node the content node, not null
   */
  public ProviderNode(final ProviderNode parent, final ContentNode node) {
    Validator.notNull("node", node);
    this.parent = parent;
    this.node = node;
    if (parent != null) {
      parent.children.add(this);
    }
    ProviderNode root = this;
    while (root.parent != null) {
      root = root.parent;
    }
    this.nodeId = Integer.valueOf(root.nextId++);
  }

  /**
   * Attaches a service to this node.
   *
   * @param service the service, not null
   */
  public void addService(final ProviderService service) {
    Validator.notNull("service", service);
    services.add(service);
    service.setProviderNode(this);
  }

  @Override
  public ContentNode getNode() {
    return node;
  }

  @Override
  public ProviderNode getParent() {
    return parent;
  }

  /**
   * Returns the node of this tree (this node or one below it) with the given node id.
   *
   * @param nodeId the node id
   * @return the node, or null
   */
  public ProviderNode getNode(final String nodeId) {
    if (String.valueOf(this.nodeId).equals(nodeId)) {
      return this;
    }
    for (final ProviderNode child : children) {
      final ProviderNode found = child.getNode(nodeId);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** @return the children of this node */
  public List<ProviderNode> getChildren() {
    return Collections.unmodifiableList(children);
  }

  /** @return an iterator over the children */
  public Iterator<ProviderNode> childIterator() {
    return getChildren().iterator();
  }

  /** @return the content name of the node */
  public String getContentName() {
    return node.getContentName();
  }

  /** @return the id of the node, unique in its tree: the order in which the nodes were made */
  public Integer getNodeId() {
    return nodeId;
  }

  /** @return the title of the node, or its name when it has none */
  public String getTitle() {
    final String title = (String) node.getAttribute(AttributeKey.TITLE);
    return title == null ? node.getContentName() : title;
  }

  /** @return <code>true</code> unless the eligibility service of the node finds its content ineligible */
  public boolean isEligible() {
    final ContentFilter filter = getService(ContentFilter.class);
    return filter == null
        || filter.toCandidates(Collections.singletonList(node)).get(0).getEligibility().isEligible();
  }

  /** @return <code>true</code> unless the node is marked unscored */
  public boolean isScored() {
    final Object scored = node.getAttribute(AttributeKey.SCORED);
    return !(scored instanceof Boolean) || ((Boolean) scored).booleanValue();
  }

  /**
   * Returns <code>true</code> if the given provider node is this node or one of its descendants.
   *
   * @param other the provider node
   * @return <code>true</code> if <code>other</code> lies under this node
   */
  public boolean contains(final ProviderNode other) {
    for (ProviderNode at = other; at != null; at = at.parent) {
      if (at == this) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns <code>true</code> if the given node is a proper ancestor of this one.
   *
   * @param other the node
   * @return <code>true</code> if <code>other</code> is an ancestor
   */
  public boolean isAncestor(final ProviderNode other) {
    for (ProviderNode at = parent; at != null; at = at.parent) {
      if (at == other) {
        return true;
      }
    }
    return false;
  }

  public <T> T getService(final Class<T> serviceClass) {
    for (final ProviderService service : services) {
      if (serviceClass.isInstance(service)) {
        if (service instanceof BaseServiceProvider) {
          ((BaseServiceProvider) service).ensureInitialized();
        }
        return serviceClass.cast(service);
      }
    }
    return null;
  }

  /** Same as {@link #getService(Class)}. */
  public <T> T getProvider(final Class<T> serviceClass) {
    return getService(serviceClass);
  }

  /**
   * Returns the service of the given class of this node or of its nearest ancestor having one.
   *
   * @param serviceClass the class
   * @param <T> the type of the service
   * @return the service, or null
   */
  public <T> T findProvider(final Class<T> serviceClass) {
    for (ProviderNode at = this; at != null; at = at.parent) {
      final T service = at.getService(serviceClass);
      if (service != null) {
        return service;
      }
    }
    return null;
  }

  /**
   * Returns the services of the given class of this node and its descendants, depth first,
   * that the filter accepts.
   *
   * @param serviceClass the class
   * @param filter the filter
   * @return the services
   */
  public List<? extends ProviderService> getServices(
      final Class<? extends ProviderService> serviceClass, final ServiceProviderFilter filter) {
    final List<ProviderService> found = new ArrayList<ProviderService>();
    collect(serviceClass, filter, found);
    return found;
  }

  private void collect(
      final Class<? extends ProviderService> serviceClass,
      final ServiceProviderFilter filter,
      final List<ProviderService> found) {
    for (final ProviderService service : services) {
      if (serviceClass.isInstance(service) && filter.accept(service)) {
        found.add(service);
      }
    }
    for (final ProviderNode child : children) {
      child.collect(serviceClass, filter, found);
    }
  }

  @Override
  public <T> List<T> findInAncestors(
      final Class<T> serviceClass, final ServiceProviderFilter filter) {
    final List<T> found = new ArrayList<T>();
    for (ProviderNode at = parent; at != null; at = at.parent) {
      for (final ProviderService service : at.services) {
        if (serviceClass.isInstance(service) && filter.accept(service)) {
          found.add(serviceClass.cast(service));
        }
      }
    }
    return found;
  }

  @Override
  public String toString() {
    return "ProviderNode(" + node.getContentName() + ")";
  }
}
