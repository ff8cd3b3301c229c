/*
 * A transaction that records a change to the delivery's zoom factor; it holds the new factor and
 * writes it as the one attribute of its XML element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;
import vue.exam.driver.ui.controller.ZoomFactor;

/**
 * Changes the zoom factor of the delivery.
 */
public class ChangeZoomFactor implements Transaction {
  private static final long serialVersionUID= 1L;

  private final ZoomFactor zoomFactor;

  /**
   * Creation.
   * @param zoomFactor the zoomFactor
   */
  public ChangeZoomFactor(ZoomFactor zoomFactor) {
    this.zoomFactor= zoomFactor;
  }

  /**
   * @return the zoomFactor
   */
  public ZoomFactor getZoomFactor() {
    return zoomFactor;
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    // String.valueOf gives the text null for a null factor rather than throwing; any other factor
    // is written through its toString.
    element.setAttribute("zoomFactor", String.valueOf(zoomFactor));
    return element;
  }
}
