/*
 * Moves the sequencer forward for an advance transaction, either by one step or until a named
 * action is reached.
 */
package vue.exam.driver.persistence;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * A {@link TransactionHandler} for {@link AdvanceSequencer}s.
 */
public class AdvanceSequencerHandler implements TransactionHandler {
  /** the sequencer */
  private final Sequencer sequencer;

  /**
   * Creation.
   * @param sequencer the sequencer
   */
  public AdvanceSequencerHandler(Sequencer sequencer) {
    this.sequencer= sequencer;
  }

  @Override
  public Object handle(Transaction transaction) {
    AdvanceSequencer request= (AdvanceSequencer)transaction;
    // With no stop action name, the sequencer advances exactly once.
    if (request.getStopActionName() == null) {
      sequencer.advance();
    }else {
      // The check runs before each advance, so if the current action already matches the name by
      // its toString text, the sequencer does not move.
      while (! sequencer.getPosition().getAction().toString().equals(request.getStopActionName())) {
        sequencer.advance();
      }
    }
    return null;
  }
}
