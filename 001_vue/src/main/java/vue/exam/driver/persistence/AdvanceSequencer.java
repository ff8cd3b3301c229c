package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;
import vue.exam.driver.control.sequencing.SequencerAction;

/**
 * Advances the sequencer one entry, or until it reaches a stop action.
 */
public class AdvanceSequencer implements Transaction {
  private static final long serialVersionUID= 1L;

  /** the name of the action to stop at; null to advance once */
  private final String stopActionName;

  /**
   * Creation: advance one entry.
   */
  public AdvanceSequencer() {
    this.stopActionName= null;
  }

  /**
   * Creation: advance until the current entry's action is the stop action.
   * @param stopAction the action to stop at
   */
  public AdvanceSequencer(SequencerAction stopAction) {
    this.stopActionName= stopAction.name();
  }

  /**
   * @return the name of the action to stop at, or null to advance once
   */
  public String getStopActionName() {
    return stopActionName;
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    if (stopActionName != null) {
      element.setAttribute("stopAction", stopActionName);
    }
    return element;
  }
}
