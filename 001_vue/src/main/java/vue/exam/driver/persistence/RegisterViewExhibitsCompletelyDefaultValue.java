package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Registers whether the exhibits of the current item must be viewed completely.
 */
public class RegisterViewExhibitsCompletelyDefaultValue implements Transaction {
  private static final long serialVersionUID= 1L;

  private final boolean viewExhibitsCompletely;

  /**
   * Creation.
   * @param viewExhibitsCompletely the viewExhibitsCompletely
   */
  public RegisterViewExhibitsCompletelyDefaultValue(boolean viewExhibitsCompletely) {
    this.viewExhibitsCompletely= viewExhibitsCompletely;
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    element.setAttribute("viewCompletely", String.valueOf(viewExhibitsCompletely));
    return element;
  }
}
