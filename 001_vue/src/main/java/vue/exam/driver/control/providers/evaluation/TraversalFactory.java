package vue.exam.driver.control.providers.evaluation;

import vue.exam.driver.control.sequencing.ItemJournalEntry;

/**
 * Decides which journal entries an evaluation engine leaves out.
 *
 */
public interface TraversalFactory {
  /**
   * Returns <code>true</code> if the entry is left out of the evaluation.
   *
   * @param entry the entry
   * @return <code>true</code> if the entry is left out
   */
  boolean isExcluded(ItemJournalEntry entry);
}
