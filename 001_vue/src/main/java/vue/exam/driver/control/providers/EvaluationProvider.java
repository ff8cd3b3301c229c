package vue.exam.driver.control.providers;

import vue.exam.driver.control.sequencing.ItemJournalEntry;

/**
 * An evaluation that applies to some of the items of the exam, such as the variables of a
 * reporting group.
 *
 */
public interface EvaluationProvider {
  /** @return the name of the evaluation */
  String getName();

  /** @return the journal entries of the items the evaluation applies to */
  ItemJournalEntry[] getEntries();

  /**
   * Returns <code>true</code> if the evaluation applies to the item of the entry.
   *
   * @param entry the entry
   * @return <code>true</code> if the evaluation applies to it
   */
  default boolean appliesTo(final ItemJournalEntry entry) {
    for (final ItemJournalEntry candidate : getEntries()) {
      if (candidate == entry) {
        return true;
      }
    }
    return false;
  }
}
