package vue.exam.driver.persistence;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.driver.init.ShutdownListener;

/**
 * A {@link TransactionHandler} for {@link NotifyShutDownInitiated}s.
 */
public class ShutdownInitiatedHandler implements TransactionHandler {
  /** the shutdown listener */
  private final ShutdownListener listener;

  /** the imutable system */
  private final ImmutableSystem system;

  /**
   * Creation.
   * @param listener the shutdown listener
   * @param system the system
   */
  public ShutdownInitiatedHandler(ShutdownListener listener, ImmutableSystem system) {
    this.listener= listener;
    this.system= system;
  }

  @Override
  public Object handle(Transaction transaction) {
    NotifyShutDownInitiated request= (NotifyShutDownInitiated)transaction;
    listener.shutDownInitiated(request.getDeliveryResult(), system);
    return null;
  }
}
