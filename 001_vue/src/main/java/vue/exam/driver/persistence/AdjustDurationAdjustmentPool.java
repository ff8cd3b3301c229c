package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Adjusts the duration of a provider node's timing by a delta.
 */
public class AdjustDurationAdjustmentPool implements Transaction {
  private static final long serialVersionUID= 1L;

  private final String ownerNodeID;
  private final long delta;
  private final String source;

  /**
   * Creation.
   * @param ownerNodeID the ownerNodeID
   * @param delta the delta
   * @param source the source
   */
  public AdjustDurationAdjustmentPool(String ownerNodeID, long delta, String source) {
    this.ownerNodeID= ownerNodeID;
    this.delta= delta;
    this.source= source;
  }

  /**
   * @return the ownerNodeID
   */
  public String getOwnerNodeID() {
    return ownerNodeID;
  }

  /**
   * @return the delta
   */
  public long getDelta() {
    return delta;
  }

  /**
   * @return the source
   */
  public String getSource() {
    return source;
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    element.setAttribute("owner", String.valueOf(ownerNodeID));
    element.setAttribute("delta", String.valueOf(delta));
    element.setAttribute("source", String.valueOf(source));
    return element;
  }
}
