/*
 * A transaction that consumes the duration adjustments pooled for the current scope; it carries no
 * data, so it is written as a bare element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Consumes the duration adjustments pooled for the current scope.
 */
public class ConsumeDurationAdjustmentPool implements Transaction {
  private static final long serialVersionUID= 1L;

  /**
   * Creation.
   */
  public ConsumeDurationAdjustmentPool() {
  }

  @Override
  public Element toXML(Document document) {
    // The tag is the class's fully qualified name,
    // vue.exam.driver.persistence.ConsumeDurationAdjustmentPool.
    Element element= document.createElement(getClass().getName());
    return element;
  }
}
