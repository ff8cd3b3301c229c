package vue.exam.driver.control.items;

import vue.exam.driver.control.sequencing.ItemJournalEntry;

/**
 * Creates the item displayed for a journal entry.
 *
 */
public interface ItemFactory2 {
  /**
   * Creates the item of an entry.
   *
   * @param entry the entry
   * @return the item
   * @throws Exception if the item cannot be created
   */
  Item create(ItemJournalEntry entry) throws Exception;
}
