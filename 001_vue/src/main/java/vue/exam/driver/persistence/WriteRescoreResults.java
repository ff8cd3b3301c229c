/*
 * A transaction with no data, recorded as one empty element named after its runtime class.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Writes the results of a rescored delivery.
 */
public class WriteRescoreResults implements Transaction {
  private static final long serialVersionUID= 1L;

  /**
   * Creation.
   */
  public WriteRescoreResults() {
  }

  @Override
  public Element toXML(Document document) {
    // With no fields to write, the tag alone identifies the transaction.
    Element element= document.createElement(getClass().getName());
    return element;
  }
}
