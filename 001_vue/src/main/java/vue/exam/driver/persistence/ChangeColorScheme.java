/*
 * A transaction that records a change to the delivery's color scheme; it holds the new scheme and
 * writes it as one attribute of an element named after the class.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;
import vue.exam.driver.ui.controller.ColorScheme;

/**
 * Changes the color scheme of the delivery.
 */
public class ChangeColorScheme implements Transaction {
  private static final long serialVersionUID= 1L;

  private final ColorScheme colorScheme;

  /**
   * Creation.
   * @param colorScheme the colorScheme
   */
  public ChangeColorScheme(ColorScheme colorScheme) {
    this.colorScheme= colorScheme;
  }

  /**
   * @return the colorScheme
   */
  public ColorScheme getColorScheme() {
    return colorScheme;
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    // String.valueOf writes the text null when no scheme was given, instead of throwing; otherwise
    // it writes the scheme's toString.
    element.setAttribute("colorScheme", String.valueOf(colorScheme));
    return element;
  }
}
