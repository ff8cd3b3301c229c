/*
 * A transaction that prints the exam's printout when printing is enabled; it holds no data and
 * writes an element without attributes.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Prints the exam's printout when printing is enabled.
 */
public class PrintTransaction implements Transaction {
  private static final long serialVersionUID= 1L;

  /**
   * Creation.
   */
  public PrintTransaction() {
  }

  @Override
  public Element toXML(Document document) {
    // The tag is the runtime class's fully qualified name,
    // vue.exam.driver.persistence.PrintTransaction.
    Element element= document.createElement(getClass().getName());
    return element;
  }
}
