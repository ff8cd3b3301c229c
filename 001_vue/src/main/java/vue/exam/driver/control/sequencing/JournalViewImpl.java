/*
 * Wraps another JournalSource and passes every read method to it, so the view always shows the
 * journal's current state rather than a copy taken at construction. The three mutators throw
 * instead, so code that holds only the view can read entries and counts but cannot add entries or
 * set dates. Default methods of JournalSource that are not overridden here, such as
 * getAttemptCount, run on this view and reach the journal through getItemEntriesFor.
 */
package vue.exam.driver.control.sequencing;

import com.dorlera.util.Date;

import vue.exam.driver.control.providers.ProviderNode;

/**
 * A read-only view of a sequencer's journal: reads go to the journal,
 * changes are refused. Its {@link #getEntries()} are the journal's item
 * entries; indexes are those of the whole journal.
 */
public final class JournalViewImpl implements JournalSource {

    /**
     * Never replaced after construction. No array or entry is copied here, so each result is
     * exactly what the wrapped journal returns.
     */
    private final JournalSource journal;

    /**
     * Package-private, so views are created only inside the sequencing package. A null journal is
     * not checked and shows up as a NullPointerException on the first call.
     */
    JournalViewImpl(final JournalSource journal) {
        this.journal = journal;
    }

    @Override
    public int countBlankEntries(final ProviderNode context) {
        return journal.countBlankEntries(context);
    }

    @Override
    public int countCompleteEntries(final ProviderNode context) {
        return journal.countCompleteEntries(context);
    }

    @Override
    public int countCompleteAnswered(final ReviewRequest reviewRequest) {
        return journal.countCompleteAnswered(reviewRequest);
    }

    @Override
    public int countMarkedEntries(final ProviderNode context) {
        return journal.countMarkedEntries(context);
    }

    @Override
    public int countMarkedAnswered(final ReviewRequest reviewRequest) {
        return journal.countMarkedAnswered(reviewRequest);
    }

    @Override
    public Date getCloseDate() {
        return journal.getCloseDate();
    }

    /**
     * @return the item entries of the journal, in order
     */
    @Override
    public ItemJournalEntry[] getEntries() {
        // Narrows the interface's EntryJournal[] to the journal's item entries, so any entry that
        // getItemEntries excludes is missing here, unlike journal.getEntries().
        return journal.getItemEntries();
    }

    @Override
    public EntryJournal[] findEntries(final ProviderNode providerNode) {
        return journal.findEntries(providerNode);
    }

    @Override
    public EntryJournal getEntry(final int n) {
        // Takes a whole-journal index, so position i of getEntries() need not be getEntry(i). Map
        // an item entry through indexOfEntry before using its index here.
        return journal.getEntry(n);
    }

    @Override
    public int indexOfEntry(final EntryJournal entryJournal) {
        return journal.indexOfEntry(entryJournal);
    }

    @Override
    public int countFlaggedEntries(final ProviderNode context) {
        return journal.countFlaggedEntries(context);
    }

    @Override
    public int countIncompleteEntries(final ProviderNode context) {
        return journal.countIncompleteEntries(context);
    }

    @Override
    public int countIncompleteAnswered(final ReviewRequest reviewRequest) {
        return journal.countIncompleteAnswered(reviewRequest);
    }

    @Override
    public int countPendingEntries(final ProviderNode context) {
        return journal.countPendingEntries(context);
    }

    @Override
    public int countPendingAnswered(final ReviewRequest reviewRequest) {
        return journal.countPendingAnswered(reviewRequest);
    }

    @Override
    public int countEntries(final ProviderNode context) {
        return journal.countEntries(context);
    }

    @Override
    public ItemJournalEntry[] getItemEntries() {
        return journal.getItemEntries();
    }

    @Override
    public ItemJournalEntry[] getItemEntriesFor(final ProviderNode providerNode) {
        return journal.getItemEntriesFor(providerNode);
    }

    @Override
    public ItemJournalEntry findItemByName(final String s) {
        return journal.findItemByName(s);
    }

    @Override
    public ItemJournalEntry[] getReviewEntries(final ReviewRequest obj) {
        return journal.getReviewEntries(obj);
    }

    @Override
    public Date getOpenDate() {
        return journal.getOpenDate();
    }

    @Override
    public int countSeenEntries(final ProviderNode context) {
        return journal.countSeenEntries(context);
    }

    @Override
    public int countUnseenEntries(final ProviderNode context) {
        return journal.countUnseenEntries(context);
    }

    @Override
    public int countUnseenAnswered(final ReviewRequest reviewRequest) {
        return journal.countUnseenAnswered(reviewRequest);
    }

    @Override
    public void setCloseDate(final Date obj) {
        // Each mutator throws UnsupportedOperationException with no message and leaves the journal
        // untouched. Writes must go to the wrapped journal itself.
        throw new UnsupportedOperationException();
    }

    @Override
    public void addEntry(final EntryJournal entryJournal) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOpenDate(final Date obj) {
        throw new UnsupportedOperationException();
    }
}
