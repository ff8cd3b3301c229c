package vue.exam.driver.control.sequencing;

import vue.exam.driver.control.items.Item;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.SectionState;
import vue.exam.driver.control.providers.timing.TimingProvider;

/**
 * Walks the sections of an assessment: forward, back and to a journal index,
 * recording every visit in its journal, and shows the item of the current entry.
 */
public interface Sequencer extends ItemJournal {

    /**
     * Starts the sequence at the root provider with the section state of the first section.
     */
    void start(ProviderNode root, SectionState firstEntry);

    /**
     * Starts a planned sequence (a review) over the given entries.
     */
    void startPlan(ReviewRequest request, EntryJournal[] entries);

    /**
     * Moves to the next entry, journaling it when it is new.
     * @return the action of the new current entry
     */
    ActionRecord advance();

    /**
     * Moves to the previous journal entry.
     * @return the action of the new current entry
     */
    ActionRecord retreat();

    /**
     * Moves to the journal entry at the given index.
     */
    void jumpTo(int index);

    ActionRecord peekNextAction();

    ActionRecord peekPreviousAction();

    boolean isExpectNextAssessment();

    EntryJournal getCurrentEntry();

    Item getCurrentItem();

    ProviderNode getCurrentScope();

    ProviderNode getActiveScope();

    ItemSelection getSelection();

    JournalSource getJournalView();

    ReviewEntry getReviewEntry();

    ReviewRequest getPlan();

    SectionContext getSectionState();

    TimingProvider getTimingProvider();

    boolean hasEntry();

    boolean isStarted();

    boolean hasNextInSection();

    boolean hasPreviousInSection();

    boolean isPlanned();

    void stopItem();

    void setItemInputEnabled(boolean enabled);

    /** Same as {@link #getCurrentEntry()}. */
    default EntryJournal getCurrentJournalEntry() {
        return getCurrentEntry();
    }

    /** Same as {@link #getCurrentEntry()}. */
    default EntryJournal getPosition() {
        return getCurrentEntry();
    }

    /**
     * @return the action of the current entry and the provider it applies to.
     */
    default ActionRecord getCurrentRequest() {
        final EntryJournal entry = getCurrentEntry();
        return new ActionRecord(entry.getProvider(), entry.getAction());
    }

    /**
     * @return the input buffer of the current entry, for its scratch pad
     */
    InputBuffer getInputBuffer();

    /** Same as {@link #getJournal()}. */
    default JournalSource getJournalSource() {
        return getJournalView();
    }

    /** Same as {@link #getJournal()}. */
    default JournalViewImpl getItemJournal() {
        return getJournal();
    }

    @Override
    default ReviewRequest getReviewRequest() {
        return getPlan();
    }

    @Override
    default Sequencer getNavigator() {
        return this;
    }

    /**
     * Advances the sequence.
     * @return the action of the entry advanced to
     */
    default SequencerAction nextAction() {
        return advance().getAction();
    }

    /**
     * @return the provider node the next action applies to.
     */
    default ProviderNode getNextNode() {
        return peekNextAction().getProvider();
    }

    /** Same as {@link #jumpTo(int)}. */
    default void moveTo(final int index) {
        jumpTo(index);
    }

    /** The timing provider of the active scope. */
    default TimingProvider getTiming() {
        return getTimingProvider();
    }

    /** The timing provider of the active scope. */
    default TimingProvider getTimer() {
        return getTimingProvider();
    }

    /** The timing provider of the active scope. */
    default TimingProvider getSectionTiming() {
        return getTimingProvider();
    }

    /** The provider node of the active scope. */
    default ProviderNode getProviderManager() {
        return getActiveScope();
    }

    default boolean hasCurrentItem() {
        return getCurrentItem() != null;
    }

    default boolean hasJournal() {
        return isStarted();
    }

    default boolean isInitialized() {
        return isStarted();
    }

    default boolean isActive() {
        return isStarted();
    }

    default boolean isRunning() {
        return isStarted() && hasEntry();
    }

    default boolean isReady() {
        return isStarted() && hasEntry();
    }
}
