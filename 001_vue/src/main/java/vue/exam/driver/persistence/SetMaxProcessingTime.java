package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Adjusts the maximum processing time of the current item by a delta.
 */
public class SetMaxProcessingTime implements Transaction {
  private static final long serialVersionUID= 1L;

  private final long delta;

  /**
   * Creation.
   * @param delta the delta
   */
  public SetMaxProcessingTime(long delta) {
    this.delta= delta;
  }

  /**
   * @return the delta
   */
  public long getDelta() {
    return delta;
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    element.setAttribute("delta", String.valueOf(delta));
    return element;
  }
}
