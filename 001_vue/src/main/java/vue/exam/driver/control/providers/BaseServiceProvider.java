package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

/**
 * Base of the services of the provider tree.  A service is initialized the first time its node
 * hands it out ({@link ProviderNode#getService(Class)}) or it is used, once it is attached to its
 * node; the subclasses build their state in one of the protected hooks, which are called in turn.
 *
 */
public abstract class BaseServiceProvider implements ProviderService {
  private final Class<?> serviceInterface;
  private ProviderNode providerNode;
  private boolean initialized;

  /**
   * Creates a service.
   *
   * @param serviceInterface the interface under which the service is offered
   */
  protected BaseServiceProvider(final Class<?> serviceInterface) {
    Validator.notNull("serviceInterface", serviceInterface);
    this.serviceInterface = serviceInterface;
  }

  @Override
  public void setProviderNode(final ProviderNode node) {
    Validator.notNull("node", node);
    this.providerNode = node;
  }

  @Override
  public ProviderNode getProviderNode() {
    return providerNode;
  }

  /** @return the interface under which this service is offered */
  public Class getServiceInterface() {
    return serviceInterface;
  }

  /** @return the name of the interface under which this service is offered */
  public String getServiceName() {
    return serviceInterface.getName();
  }

  /** @return the content name of the node of this service */
  public String getProviderName() {
    return providerNode.getContentName();
  }

  /**
   * Initializes the service on first use.
   *
   * @throws IllegalStateException if the service is not attached to a node
   */
  protected final void ensureInitialized() {
    if (!initialized) {
      if (providerNode == null) {
        throw new IllegalStateException(getClass().getName());
      }
      initialized = true;
      initialize();
    }
  }

  /** @return <code>true</code> once the service is initialized */
  protected final boolean isInitialized() {
    return initialized;
  }

  /** Builds the state of the service; calls {@link #onInit()}. */
  protected void initialize() {
    onInit();
  }

  /** Builds the state of the service; calls the remaining hooks in turn. */
  protected void onInit() {
    initEngines();
    buildSequence();
    loadPrintSettings();
  }

  /** Hook for evaluation services. */
  protected void initEngines() {
  }

  /** Hook for selection services. */
  protected void buildSequence() {
  }

  /** Hook for printing services. */
  protected void loadPrintSettings() {
  }
}
