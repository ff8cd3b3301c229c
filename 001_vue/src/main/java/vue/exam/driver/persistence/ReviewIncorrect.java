/*
 * A transaction that starts a review of the incorrect items; with no data to carry, it is written
 * as an empty element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Starts a review of the incorrect items.
 */
public class ReviewIncorrect implements Transaction {
  private static final long serialVersionUID= 1L;

  /**
   * Creation.
   */
  public ReviewIncorrect() {
  }

  @Override
  public Element toXML(Document document) {
    // Tagged with the runtime class name, vue.exam.driver.persistence.ReviewIncorrect.
    Element element= document.createElement(getClass().getName());
    return element;
  }
}
