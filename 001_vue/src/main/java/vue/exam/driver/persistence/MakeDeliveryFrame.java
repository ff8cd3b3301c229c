/*
 * A transaction that makes the delivery frame; it carries no data, so its XML form is an empty
 * element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Makes the delivery frame.
 */
public class MakeDeliveryFrame implements Transaction {
  private static final long serialVersionUID= 1L;

  /**
   * Creation.
   */
  public MakeDeliveryFrame() {
  }

  @Override
  public Element toXML(Document document) {
    // Tagged with the runtime class name, vue.exam.driver.persistence.MakeDeliveryFrame.
    Element element= document.createElement(getClass().getName());
    return element;
  }
}
