/*
 * A transaction that evaluates every item entry of the journal; it holds no state, and its XML
 * form is an empty element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Evaluates every item entry of the journal.
 */
public class EvaluateAllJournalItemEntries implements Transaction {
  private static final long serialVersionUID= 1L;

  /**
   * Creation.
   */
  public EvaluateAllJournalItemEntries() {
  }

  @Override
  public Element toXML(Document document) {
    // Named after the runtime class, vue.exam.driver.persistence.EvaluateAllJournalItemEntries,
    // with no attributes.
    Element element= document.createElement(getClass().getName());
    return element;
  }
}
