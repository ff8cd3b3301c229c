/*
 * A transaction that starts a review of the selected items; it holds no data, so its XML form is a
 * bare element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Starts a review of the selected items.
 */
public class ReviewSelected implements Transaction {
  private static final long serialVersionUID= 1L;

  /**
   * Creation.
   */
  public ReviewSelected() {
  }

  @Override
  public Element toXML(Document document) {
    // The tag is the class's fully qualified name, vue.exam.driver.persistence.ReviewSelected.
    Element element= document.createElement(getClass().getName());
    return element;
  }
}
