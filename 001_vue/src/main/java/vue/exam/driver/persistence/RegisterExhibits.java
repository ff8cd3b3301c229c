/*
 * A transaction that registers the exhibits the current item refers to, holding its own copy of
 * them and writing them as one attribute of its XML element.
 */
package vue.exam.driver.persistence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Registers the exhibits the current item refers to.
 */
public class RegisterExhibits implements Transaction {
  private static final long serialVersionUID= 1L;

  private final List<Object> exhibits;

  /**
   * Creation.
   * @param exhibits the exhibits, copied
   */
  public RegisterExhibits(Collection<?> exhibits) {
    // Copying into a new list means later changes to the caller's collection do not alter this
    // transaction; a null collection throws NullPointerException.
    this.exhibits= new ArrayList<Object>(exhibits);
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    // The list's toString gives, for example, [a, b] for two exhibits and [] for none.
    element.setAttribute("exhibits", String.valueOf(exhibits));
    return element;
  }
}
