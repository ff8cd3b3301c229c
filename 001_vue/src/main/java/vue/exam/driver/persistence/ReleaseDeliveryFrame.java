/*
 * A transaction that releases the delivery frame; it holds no data, so it is written as an empty
 * element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Releases the delivery frame.
 */
public class ReleaseDeliveryFrame implements Transaction {
  private static final long serialVersionUID= 1L;

  /**
   * Creation.
   */
  public ReleaseDeliveryFrame() {
  }

  @Override
  public Element toXML(Document document) {
    // The tag is the runtime class name, vue.exam.driver.persistence.ReleaseDeliveryFrame.
    Element element= document.createElement(getClass().getName());
    return element;
  }
}
