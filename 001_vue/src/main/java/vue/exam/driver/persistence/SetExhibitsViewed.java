package vue.exam.driver.persistence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Records the exhibits of the current item that were viewed.
 */
public class SetExhibitsViewed implements Transaction {
  private static final long serialVersionUID= 1L;

  private final List<Object> viewedExhibits;

  /**
   * Creation.
   * @param viewedExhibits the viewedExhibits, copied
   */
  public SetExhibitsViewed(Collection<?> viewedExhibits) {
    this.viewedExhibits= new ArrayList<Object>(viewedExhibits);
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    element.setAttribute("viewed", String.valueOf(viewedExhibits));
    return element;
  }
}
