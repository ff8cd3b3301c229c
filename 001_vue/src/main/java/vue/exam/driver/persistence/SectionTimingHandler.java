/*
 * Switches the sequencer's current section timing to section timing mode. Each entry journal in
 * the section timing's scope receives SECTION_TIMING first, and then the section timing itself is
 * set to the same mode. The transaction argument is not used.
 */
package vue.exam.driver.persistence;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.control.providers.timing.TimingMode;
import vue.exam.driver.control.sequencing.EntryJournal;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * A {@link TransactionHandler} that switches the current section to section timing.
 */
public class SectionTimingHandler implements TransactionHandler {
  /** the sequencer */
  private final Sequencer sequencer;

  /**
   * Creation.
   * @param sequencer the sequencer
   */
  public SectionTimingHandler(Sequencer sequencer) {
    this.sequencer= sequencer;
  }

  @Override
  public Object handle(Transaction transaction) {
    EntryJournal[] journals= sequencer.getJournal().getEntryJournals(sequencer.getSectionTiming().getScope());
    for (EntryJournal journal: journals) {
      journal.applyTimingMode(TimingMode.SECTION_TIMING);
    }
    // The section timing's own mode is set only after every journal in its scope has been
    // switched.
    sequencer.getSectionTiming().setTimingMode(TimingMode.SECTION_TIMING);
    return null;
  }
}
