/*
 * Applies the timing mode of the sequencer's current review request to everything in that
 * request's scope. The sequencer's journal supplies the entry journals for the scope, and each one
 * receives the mode first. After that, the scope's TimingProvider is switched to the same mode.
 * The transaction argument is never read.
 */
package vue.exam.driver.persistence;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.control.providers.timing.TimingMode;
import vue.exam.driver.control.providers.timing.TimingProvider;
import vue.exam.driver.control.sequencing.EntryJournal;
import vue.exam.driver.control.sequencing.ReviewRequest;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * A {@link TransactionHandler} that applies the timing mode of the current review request.
 */
public class ApplyTimingModeHandler implements TransactionHandler {
  /** the sequencer */
  private final Sequencer sequencer;

  /**
   * Creation.
   * @param sequencer the sequencer
   */
  public ApplyTimingModeHandler(Sequencer sequencer) {
    this.sequencer= sequencer;
  }

  @Override
  public Object handle(Transaction transaction) {
    ReviewRequest request= sequencer.getReviewRequest();
    TimingMode mode= request.getTimingMode();
    // If no journals match the scope, the loop is skipped and only the provider's mode changes.
    EntryJournal[] journals= sequencer.getJournal().getEntryJournals(request.getScope());
    for (EntryJournal journal: journals) {
      journal.applyTimingMode(mode);
    }
    TimingProvider provider= request.getScope().getService(TimingProvider.class);
    provider.setTimingMode(mode);
    return null;
  }
}
