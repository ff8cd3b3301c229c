package vue.exam.driver.control.sequencing;

/**
 * Creates the journal entry for an item the sequencer shows.
 */
public interface EntryFactory {

    /**
     * @param action the {@link SequencerAction#SHOW_ITEM} action and its provider
     * @param item the item to show
     * @return the new entry
     */
    ItemJournalEntry create(ActionRecord action, ItemId item) throws Exception;
}
