package vue.exam.simulator;

import vue.exam.driver.control.sequencing.ActionRecord;
import vue.exam.driver.control.sequencing.ItemId;
import vue.exam.driver.control.sequencing.EntryFactory;
import vue.exam.driver.control.sequencing.ItemJournalEntry;

/**
 * {@link EntryFactory} that delegates to a delegate and wraps the resulting
 * entry so its behavior can be overridden.
 * 
 * 
 * @see DelegatingJournalEntry
 */
public class ItemJournalDecorator implements EntryFactory {
    private final EntryFactory delegate;

    public ItemJournalDecorator(EntryFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public ItemJournalEntry create(ActionRecord action, ItemId item) throws Exception {
        
        return (new DelegatingJournalEntry(this.delegate.create(action, item)));
    }
}
