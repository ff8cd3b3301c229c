package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;
import vue.exam.driver.DeliveryResult;

/**
 * Base of the transactions that carry the result of the delivery.
 */
public abstract class DeliveryResultTransaction implements Transaction {
  private static final long serialVersionUID= 1L;

  private final DeliveryResult deliveryResult;

  /**
   * Creation.
   * @param deliveryResult the deliveryResult
   */
  protected DeliveryResultTransaction(DeliveryResult deliveryResult) {
    this.deliveryResult= deliveryResult;
  }

  /**
   * @return the deliveryResult
   */
  public DeliveryResult getDeliveryResult() {
    return deliveryResult;
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    element.setAttribute("result", String.valueOf(deliveryResult));
    return element;
  }
}
