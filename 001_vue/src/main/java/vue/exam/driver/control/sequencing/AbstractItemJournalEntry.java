package vue.exam.driver.control.sequencing;

/**
 * Base of the item entries that stand in for another entry: the id the
 * entry was made under.
 */
public abstract class AbstractItemJournalEntry implements ItemJournalEntry {

    private final long id;

    protected AbstractItemJournalEntry(final long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return getAction() + "[" + id + "]";
    }
}
