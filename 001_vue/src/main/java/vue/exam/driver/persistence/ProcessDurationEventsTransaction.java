/*
 * A transaction that processes the duration events that are due; it has no fields, so its XML form
 * is a bare element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Processes the duration events that are due.
 */
public class ProcessDurationEventsTransaction implements Transaction {
  private static final long serialVersionUID= 1L;

  /**
   * Creation.
   */
  public ProcessDurationEventsTransaction() {
  }

  @Override
  public Element toXML(Document document) {
    // Named after the class, vue.exam.driver.persistence.ProcessDurationEventsTransaction, with no
    // attributes.
    Element element= document.createElement(getClass().getName());
    return element;
  }
}
