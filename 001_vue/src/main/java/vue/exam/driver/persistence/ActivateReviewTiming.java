/*
 * A transaction that activates the timing of the current review; it carries no data, so its XML
 * form is an empty element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Activates the review timing of the current review.
 */
public class ActivateReviewTiming implements Transaction {
  private static final long serialVersionUID= 1L;

  /**
   * Creation.
   */
  public ActivateReviewTiming() {
  }

  @Override
  public Element toXML(Document document) {
    // The tag is the fully qualified name of the runtime class, here
    // vue.exam.driver.persistence.ActivateReviewTiming.
    Element element= document.createElement(getClass().getName());
    return element;
  }
}
