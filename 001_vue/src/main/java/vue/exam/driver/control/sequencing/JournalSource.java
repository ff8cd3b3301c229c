package vue.exam.driver.control.sequencing;

import com.dorlera.util.Date;

import vue.exam.driver.control.providers.ProviderNode;

/**
 * The journal of a sequencer: the entries it made, in order, and counts over
 * the item entries of a scope.
 */
public interface JournalSource {

    int countBlankEntries(ProviderNode context);

    int countCompleteEntries(ProviderNode context);

    int countCompleteAnswered(ReviewRequest reviewRequest);

    int countMarkedEntries(ProviderNode context);

    int countMarkedAnswered(ReviewRequest reviewRequest);

    Date getCloseDate();

    EntryJournal[] getEntries();

    EntryJournal[] findEntries(ProviderNode providerNode);

    EntryJournal getEntry(int n);

    int indexOfEntry(EntryJournal entryJournal);

    int countFlaggedEntries(ProviderNode context);

    int countIncompleteEntries(ProviderNode context);

    int countIncompleteAnswered(ReviewRequest reviewRequest);

    int countPendingEntries(ProviderNode context);

    int countPendingAnswered(ReviewRequest reviewRequest);

    int countEntries(ProviderNode context);

    ItemJournalEntry[] getItemEntries();

    ItemJournalEntry[] getItemEntriesFor(ProviderNode providerNode);

    ItemJournalEntry findItemByName(String s);

    ItemJournalEntry[] getReviewEntries(ReviewRequest obj);

    Date getOpenDate();

    int countSeenEntries(ProviderNode context);

    int countUnseenEntries(ProviderNode context);

    int countUnseenAnswered(ReviewRequest reviewRequest);

    void setCloseDate(Date obj);

    void addEntry(EntryJournal entryJournal);

    void setOpenDate(Date obj);

    /** The item entries of a scope, the same as {@link #getItemEntriesFor(ProviderNode)}. */
    default ItemJournalEntry[] getEntries(final ProviderNode scope) {
        return getItemEntriesFor(scope);
    }

    /** The entries of a review, the same as {@link #getReviewEntries(ReviewRequest)}. */
    default ItemJournalEntry[] getEntries(final ReviewRequest request) {
        return getReviewEntries(request);
    }

    /** The same as {@link #findEntries(ProviderNode)}. */
    default EntryJournal[] getEntryJournals(final ProviderNode scope) {
        return findEntries(scope);
    }

    /** The same as {@link #indexOfEntry(EntryJournal)}. */
    default int indexOf(final EntryJournal entry) {
        return indexOfEntry(entry);
    }

    /** The same as {@link #getEntry(int)}. */
    default EntryJournal get(final int index) {
        return getEntry(index);
    }

    /** The complete item entries of a scope, the same as {@link #countCompleteEntries(ProviderNode)}. */
    default int getAnsweredCount(final ProviderNode scope) {
        return countCompleteEntries(scope);
    }

    /** The incomplete item entries of a scope, the same as {@link #countIncompleteEntries(ProviderNode)}. */
    default int getPartialCount(final ProviderNode scope) {
        return countIncompleteEntries(scope);
    }

    /** The seen item entries of a scope, the same as {@link #countSeenEntries(ProviderNode)}. */
    default int getSeenCount(final ProviderNode scope) {
        return countSeenEntries(scope);
    }

    /** The item entries of a scope, the same as {@link #countEntries(ProviderNode)}. */
    default int getTotalCount(final ProviderNode scope) {
        return countEntries(scope);
    }

    /**
     * @return the number of item entries of a scope that were attempted
     */
    default int getAttemptCount(final ProviderNode scope) {
        int count = 0;
        for (final ItemJournalEntry entry : getItemEntriesFor(scope)) {
            if (entry.isAttempted()) {
                count++;
            }
        }
        return count;
    }
}
