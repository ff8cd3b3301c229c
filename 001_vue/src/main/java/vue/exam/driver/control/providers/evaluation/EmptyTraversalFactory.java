package vue.exam.driver.control.providers.evaluation;

import vue.exam.driver.control.sequencing.ItemJournalEntry;

/**
 * Leaves no entry out: used by engines without objects conditions.
 *
 */
final class EmptyTraversalFactory implements TraversalFactory {
  @Override
  public boolean isExcluded(final ItemJournalEntry entry) {
    return false;
  }
}
