/*
 * Changes the maximum processing time of the sequencer's current entry by the delta carried in a
 * SetMaxProcessingTime transaction.
 */
package vue.exam.driver.persistence;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * A {@link TransactionHandler} for {@link SetMaxProcessingTime}s.
 */
public class MaxProcessingTimeHandler implements TransactionHandler {
  /** the sequencer */
  private final Sequencer sequencer;

  /**
   * Creation.
   * @param sequencer the sequencer
   */
  public MaxProcessingTimeHandler(Sequencer sequencer) {
    this.sequencer= sequencer;
  }

  @Override
  public Object handle(Transaction transaction) {
    // The next line casts the current entry to ItemJournalEntry, so if the sequencer is on any
    // other kind of entry, a ClassCastException is thrown.
    SetMaxProcessingTime request= (SetMaxProcessingTime)transaction;
    ((ItemJournalEntry) sequencer.getCurrentEntry()).adjustMaxProcessingTime(request.getDelta());
    return null;
  }
}
