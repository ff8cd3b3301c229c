package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Starts a review of all items, at the named item.
 */
public class ReviewAll implements Transaction {
  private static final long serialVersionUID= 1L;

  private final String initialItemName;

  /**
   * Creation.
   * @param initialItemName the initialItemName
   */
  public ReviewAll(String initialItemName) {
    this.initialItemName= initialItemName;
  }

  /**
   * @return the initialItemName
   */
  public String getInitialItemName() {
    return initialItemName;
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    element.setAttribute("initialItem", String.valueOf(initialItemName));
    return element;
  }
}
