package vue.exam.driver.control.sequencing;

/**
 * The review side of a sequencer: its journal, the review under way, and the
 * restart of the sequence over a chosen set of entries.
 */
public interface ItemJournal {

    /**
     * @return the request of the review under way, or null outside a review.
     */
    ReviewRequest getReviewRequest();

    /**
     * @return the view of the journal whose entries are the item entries
     */
    JournalViewImpl getJournal();

    /**
     * @return the journal, the same as {@link #getJournal()}.
     */
    default JournalViewImpl getEntryLog() {
        return getJournal();
    }

    /**
     * @return the journal, the same as {@link #getJournal()}.
     */
    default JournalViewImpl getRecord() {
        return getJournal();
    }

    /**
     * Ends the current sequence so that a new one can be started.
     */
    void resetSequence();

    /**
     * Starts a planned sequence over the given entries.
     */
    void startReview(ReviewRequest request, EntryJournal[] entries);

    /**
     * @return the sequencer that moves through the sequence.
     */
    Sequencer getNavigator();
}
