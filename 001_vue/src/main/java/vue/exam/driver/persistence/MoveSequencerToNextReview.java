package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;

/**
 * Moves the sequencer to the next review of the sequence.
 */
public class MoveSequencerToNextReview implements Transaction {
  private static final long serialVersionUID= 1L;

  /**
   * Creation.
   */
  public MoveSequencerToNextReview() {
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    return element;
  }
}
