/*
 * Applies a duration adjustment carried by a transaction to the timing service of one provider
 * node. The handler finds the node by the request's owner node ID under the provider registry's
 * root node and looks up its TimingProvider. It then passes the persistence context clock's
 * current time, the request's delta and the request's source to that provider.
 */
package vue.exam.driver.persistence;

import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.providers.timing.TimingProvider;

/**
 * A {@link TransactionHandler} for {@link AdjustDurationAdjustmentPool}s.
 */
public class AdjustDurationHandler implements TransactionHandler {
  /** the provider registry */
  private final vue.exam.driver.control.providers.Assessment providerRegistry;

  /** the state holder */
  private final PersistenceContext oldPersistenceContext;

  /**
   * Creation.
   * @param providerRegistry the provider registry
   * @param stateHolder the state holder
   */
  public AdjustDurationHandler(Assessment providerRegistry, PersistenceContext stateHolder) {
    this.providerRegistry= providerRegistry;
    this.oldPersistenceContext = stateHolder;
  }

  @Override
  public Object handle(Transaction transaction) {
    AdjustDurationAdjustmentPool request= (AdjustDurationAdjustmentPool)transaction;
    TimingProvider provider= providerRegistry.getRootNode().getNode(request.getOwnerNodeID()).getService(TimingProvider.class);
    // The time is read from the shared context clock when the transaction is handled, not taken
    // from the transaction itself.
    provider.adjustDuration(oldPersistenceContext.getClock().getTime(), request.getDelta(), request.getSource());
    return null;
  }
}
