package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Restores the sequencer to the entry it was at before a review.
 */
public class RestoreSequencer implements Transaction {
  private static final long serialVersionUID= 1L;

  /**
   * Creation.
   */
  public RestoreSequencer() {
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    return element;
  }
}
