package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Records that a section allows a break.
 */
public class RecordBreakableSectionTransaction implements Transaction {
  private static final long serialVersionUID= 1L;

  private final String name;

  /**
   * Creation.
   * @param name the name
   */
  public RecordBreakableSectionTransaction(String name) {
    this.name= name;
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    element.setAttribute("name", String.valueOf(name));
    return element;
  }
}
