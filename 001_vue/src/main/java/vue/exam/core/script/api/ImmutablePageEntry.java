package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import vue.exam.driver.control.sequencing.ItemJournalEntry;

/**
 * A page (journal entry) of a section as scripts see it.
 *
 * @deprecated pages are items; use {@link ImmutableItem}
 */
@Deprecated
public final class ImmutablePageEntry implements Scriptable {
    private final ItemJournalEntry proxy;

    /**
     * @param proxy the journal entry
     */
    public ImmutablePageEntry(ItemJournalEntry proxy) {
        Validator.notNull("proxy", proxy); //$NON-NLS-1$
        this.proxy = proxy;
    }
}
