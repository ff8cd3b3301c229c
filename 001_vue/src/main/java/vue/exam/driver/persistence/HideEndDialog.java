package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Hides the dialog shown at the end of the exam.
 */
public class HideEndDialog implements Transaction {
  private static final long serialVersionUID= 1L;

  /**
   * Creation.
   */
  public HideEndDialog() {
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    return element;
  }
}
