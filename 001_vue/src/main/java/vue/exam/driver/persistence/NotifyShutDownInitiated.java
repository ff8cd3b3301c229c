package vue.exam.driver.persistence;

import vue.exam.driver.DeliveryResult;

/**
 * Notifies the shutdown listener that the shutdown began.
 */
public class NotifyShutDownInitiated extends DeliveryResultTransaction {
  private static final long serialVersionUID= 1L;

  /**
   * Creation.
   * @param deliveryResult the deliveryResult
   */
  public NotifyShutDownInitiated(DeliveryResult deliveryResult) {
    super(deliveryResult);
  }
}
