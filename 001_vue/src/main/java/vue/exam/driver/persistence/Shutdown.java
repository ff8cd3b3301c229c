package vue.exam.driver.persistence;

import vue.exam.driver.DeliveryResult;

/**
 * Shuts the delivery down with a result.
 */
public class Shutdown extends DeliveryResultTransaction {
  private static final long serialVersionUID= 1L;

  /**
   * Creation.
   * @param deliveryResult the deliveryResult
   */
  public Shutdown(DeliveryResult deliveryResult) {
    super(deliveryResult);
  }
}
