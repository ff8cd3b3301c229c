/*
 * Describes an item's journal entry through abstract accessors and mutators for its identity,
 * responses, rule set, timing and state flags, plus default methods that give other names to them.
 * Each default reads or writes one abstract fact, sometimes negated or combined: isEditable
 * combines isUnlocked with isFinalized, and persist reads and then clears the dirty flag. Because
 * the defaults share facts, writing through one name changes every name built on that fact. For
 * example, setVisible changes isHidden and isIncluded. The override of applyTimingMode is what
 * lets a timing mode reach item entries when callers work through EntryJournal.
 */
package vue.exam.driver.control.sequencing;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import vue.exam.core.content.ContentNode;

import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.items.ExhibitItem;
import vue.exam.driver.control.items.IdentifierKey;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.timing.TimingMode;

/**
 * The journal entry of an item shown by the sequencer: its identity, its
 * responses and rule set, and the state the candidate left it in.
 * <p>The entry keeps its state under one name per fact; the other names its
 * callers use are defaults that read the same fact.</p>
 */
public interface ItemJournalEntry extends EntryJournal {

    /** How far the candidate got with an item. */
    enum CompleteStatus {
        UNSEEN,
        SEEN,
        INCOMPLETE,
        COMPLETE
    }

    void addRecords(List<IdentifierKey> keys);

    void resetVariables();

    String getLabel();

    CompleteStatus getCompleteStatus();

    /**
     * The same CandidateInfo is returned by getCandidateInfo, getRecord and getIRTStatistics.
     * CandidateInfo in turn reads isAnswered, isCorrectConditionsMet and getResponseModels from
     * its entry.
     */
    CandidateInfo getHelper();

    String getDisplayId();

    AttemptTracker getAttemptTracker();

    ItemSelection getSelection();

    UUID getSessionId();

    String getIdentifier();

    List<IdentifierKey> getRecords();

    ResponseModel getResponseModel(int index);

    ResponseModel[] getResponseModels();

    UUID getTemplateId();

    ResponseRuleSet getRuleSet();

    String getDescription();

    String getSummary();

    Variable findVariable(String name);

    Set<Variable> getVariables();

    /**
     * CandidateInfo.getScore uses this with isCorrectConditionsMet. When no score is set, an
     * answered entry scores its maximum if the conditions are met and its minimum otherwise, while
     * an unanswered entry keeps the null score.
     */
    boolean isAnswered();

    boolean isFinalized();

    boolean isSkippable();

    boolean isReviewable();

    boolean isComplete();

    boolean isCorrectConditionsMet();

    boolean isAttempted();

    boolean isUnlocked();

    boolean isVisited();

    boolean hasResponses();

    boolean hasInitialVariables();

    boolean isDependent();

    boolean isDirty();

    boolean isLocked();

    boolean isReviewed();

    boolean isFlagged();

    boolean allSkipped();

    /**
     * Holds three states. isDisplayTitle is true only for Boolean.TRUE, so null and FALSE both
     * read as false.
     */
    Boolean getOverride();

    void addItemReferences(Collection<ExhibitItem> items);

    void setLabel(String label);

    void addResponse(String response);

    void initLock(boolean useAdvancedSimultaneous);

    void clearPending(boolean descending);

    void setDirty(boolean value);

    void setVisited(boolean value);

    void setAnswered(boolean value);

    void setReviewed(boolean value);

    void setFlagged(boolean value);

    void setFinalized(boolean value);

    /**
     * @return the content node of the item, once it has been read
     */
    ContentNode getContent();

    String getComment();

    void setComment(String comment);

    String getOutcome();

    void setOutcome(String outcome);

    long getDuration();

    void setDuration(long duration);

    void setDelay(long delay);

    long addDelay(long delay);

    void setTimingMode(TimingMode mode);

    void begin();

    void end();

    long getTime(TimingMode... modes);

    void setSkipped(boolean value);

    boolean isSkipped();

    void setStopped(boolean value);

    void setEnabled(boolean value);

    void setItemComplete(boolean value);

    void setComplete(boolean value);

    void setIncomplete(boolean value);

    void setCaseInsensitive(boolean value);

    void setIgnorePunctuation(boolean value);

    void setIncludesToolTip(boolean value);

    void setTitle(String title);

    void setDescription(String description);

    void setReviewable(boolean value);

    void setScored(boolean value);

    void setLocked(boolean value);

    void setActive(boolean value);

    boolean isActive();

    void adjustMaxProcessingTime(long delta);

    long getMaxProcessingTime();

    /** Entries of items apply a timing mode to their own timing. */
    @Override
    default void applyTimingMode(final TimingMode mode) {
        // EntryJournal's default ignores the mode. This override forwards it to setTimingMode, so
        // a caller applying a mode across mixed journal entries changes only the timing of item
        // entries.
        setTimingMode(mode);
    }

    default SequencerAction getSequencerAction() {
        return getAction();
    }

    default String getItemName() {
        return getIdentifier();
    }

    default String getItemIdentifier() {
        return getIdentifier();
    }

    default String getName() {
        return getIdentifier();
    }

    default String getKey() {
        return getIdentifier();
    }

    default String getContentName() {
        return getIdentifier();
    }

    default String getId() {
        return getIdentifier();
    }

    default String getReferenceId() {
        return getIdentifier();
    }

    default String getEntryKey() {
        return getIdentifier();
    }

    default String getItemRef() {
        return getIdentifier();
    }

    /**
     * Builds a new ItemId on each call: two calls give equal but distinct objects, and a null
     * identifier gives an id with a null value.
     */
    default ItemId getItemId() {
        return new ItemId(getIdentifier());
    }

    default String getTitle() {
        return getSummary();
    }

    default UUID getMasterGUID() {
        return getSessionId();
    }

    default UUID getGuid() {
        return getSessionId();
    }

    default UUID getEntryUuid() {
        return getSessionId();
    }

    default UUID getRevisionGUID() {
        return getTemplateId();
    }

    default UUID getRevisionGuid() {
        return getTemplateId();
    }

    default UUID getItemUuid() {
        return getTemplateId();
    }

    default String getName2() {
        return getDisplayId();
    }

    default CandidateInfo getCandidateInfo() {
        return getHelper();
    }

    default CandidateInfo getRecord() {
        return getHelper();
    }

    default CandidateInfo getIRTStatistics() {
        return getHelper();
    }

    default AttemptTracker getContext() {
        return getAttemptTracker();
    }

    default ItemSelection getStatus() {
        return getSelection();
    }

    default ItemSelection getItemSelection() {
        return getSelection();
    }

    default List<IdentifierKey> getObjectives() {
        return getRecords();
    }

    default List<IdentifierKey> getIdentifierKeys() {
        return getRecords();
    }

    default List<IdentifierKey> getItemKeys() {
        return getRecords();
    }

    default List<IdentifierKey> getPositionKeys() {
        return getRecords();
    }

    /**
     * Both setters hand the keys to addRecords, so what happens to records already present depends
     * on that method.
     */
    default void setItems(final List<IdentifierKey> keys) {
        addRecords(keys);
    }

    default void setIdentifierKeys(final List<IdentifierKey> keys) {
        addRecords(keys);
    }

    default ResponseModel getModel(final int index) {
        return getResponseModel(index);
    }

    default ResponseModel[] getModels() {
        return getResponseModels();
    }

    default ResponseModel[] getResponses() {
        return getResponseModels();
    }

    default ResponseRuleSet getResponseRuleSet() {
        return getRuleSet();
    }

    default Variable getVariable(final String name) {
        return findVariable(name);
    }

    /**
     * reset and refresh are the same call, and each goes through resetVariables.
     */
    default void reset() {
        resetVariables();
    }

    default void refresh() {
        resetVariables();
    }

    /**
     * Calls getResponseModels and drops the array, so its only effect is whatever that getter
     * does.
     */
    default void load() {
        getResponseModels();
    }

    default boolean isCommentsAllowed() {
        return isReviewable();
    }

    default boolean isCommentReviewable() {
        return isSkippable();
    }

    /**
     * The scored state is read from isLocked. isScorable, isUnscored, getScoreFlag, isExperimental
     * and isPretest all derive from it, so each follows setLocked. For example, after
     * setLocked(false), isScored is false while isExperimental and isPretest are true.
     */
    default boolean isScored() {
        return isLocked();
    }

    default boolean isScorable() {
        return isScored();
    }

    default boolean isUnscored() {
        return !isScored();
    }

    default Boolean getScoreFlag() {
        return Boolean.valueOf(isScored());
    }

    default boolean isDisplayTitle() {
        return Boolean.TRUE.equals(getOverride());
    }

    default boolean isCorrect() {
        return isCorrectConditionsMet();
    }

    /**
     * Null until the entry is answered. After that it is TRUE when the correct conditions are met
     * and FALSE otherwise, matching CandidateInfo's choice of maximum or minimum score.
     */
    default Boolean getPassed() {
        return isAnswered() ? Boolean.valueOf(isCorrect()) : null;
    }

    default boolean isCompleted() {
        return isComplete();
    }

    default boolean isMarked() {
        return isReviewed();
    }

    default void setMarked(final boolean value) {
        setReviewed(value);
    }

    /**
     * isPresented and isViewedCompletely both read the visited flag that setViewed and setVisited
     * write.
     */
    default boolean isPresented() {
        return isVisited();
    }

    default boolean isViewedCompletely() {
        return isVisited();
    }

    default void setViewed(final boolean value) {
        setVisited(value);
    }

    /**
     * isFinal, isSubmitted and isReviewMode all read the finalized flag, which setFinal,
     * setSubmitted and setEditable write. A change through any one of them shows in all of them
     * and in isInProgress, isEditable and isTimedOut.
     */
    default boolean isFinal() {
        return isFinalized();
    }

    default void setFinal(final boolean value) {
        setFinalized(value);
    }

    default boolean isSubmitted() {
        return isFinalized();
    }

    default void setSubmitted(final boolean value) {
        setFinalized(value);
    }

    default boolean isReviewMode() {
        return isFinalized();
    }

    /**
     * Hidden means flagged. setVisible stores the opposite of its argument, so setVisible(false)
     * makes isFlagged and isHidden true and makes isVisible and isIncluded false.
     */
    default boolean isHidden() {
        return isFlagged();
    }

    default boolean isVisible() {
        return !isHidden();
    }

    default void setVisible(final boolean value) {
        setFlagged(!value);
    }

    default boolean isIncluded() {
        return isVisible();
    }

    /**
     * True for an entry that is visited but not finalized; once finalized, the entry stops being
     * in progress although it stays visited.
     */
    default boolean isInProgress() {
        return isVisited() && !isFinalized();
    }

    /**
     * Pending and scoring-pending both mean the dirty flag, which persist reads and clears.
     */
    default boolean isPending() {
        return isDirty();
    }

    default boolean isScoringPending() {
        return isPending();
    }

    default boolean isGraded() {
        return isAnswered();
    }

    /**
     * Requires an unlocked entry that is not finalized. setEditable writes only the finalized
     * flag, so after setEditable(true) an entry whose isUnlocked is false still reports not
     * editable.
     */
    default boolean isEditable() {
        return isUnlocked() && !isFinalized();
    }

    default void setEditable(final boolean value) {
        setFinalized(!value);
    }

    default boolean isDisabled() {
        return !isUnlocked();
    }

    /**
     * A finalized entry that was never answered counts as timed out; an answered finalized entry
     * does not.
     */
    default boolean isTimedOut() {
        return isFinalized() && !isAnswered();
    }

    /**
     * An entry without responses is never required, and a skippable one is never required either.
     */
    default boolean isRequired() {
        return hasResponses() && !isSkippable();
    }

    default boolean isOptional() {
        return isSkippable();
    }

    default boolean isExperimental() {
        return !isScored();
    }

    default boolean isPretest() {
        return !isScored();
    }

    default boolean isSelected() {
        return getSelection() != null;
    }

    /**
     * Only a duration above zero counts; zero or a negative duration gives false.
     */
    default boolean isTimed() {
        return getDuration() > 0;
    }

    /**
     * Goes through getAttemptTracker, so the tracker must be non-null when this is called.
     */
    default boolean isMasterControlled() {
        return getAttemptTracker().isMasterControlled();
    }

    /** The same as {@link #getContent()}. */
    default ContentNode getItemReference() {
        return getContent();
    }

    default long getElapsedTime(final TimingMode... modes) {
        return getTime(modes);
    }

    default long getItemDuration() {
        return getDuration();
    }

    default void setItemDuration(final long duration) {
        setDuration(duration);
    }

    /**
     * Null and empty comments both count as none, while a comment made only of spaces counts as
     * present.
     */
    default boolean hasComment() {
        return getComment() != null && getComment().length() > 0;
    }

    default void setReviewComment(final String comment) {
        setComment(comment);
    }

    default void setExhibitItems(final Collection<ExhibitItem> items) {
        addItemReferences(items);
    }

    default void setAnswers(final Collection<ExhibitItem> items) {
        addItemReferences(items);
    }

    default boolean persist() {
        // The flag is read before it is cleared so that the earlier value can be returned. The
        // first call after a change returns true, and a later call returns false until
        // setDirty(true) is called again.
        final boolean dirty = isDirty();
        setDirty(false);
        return dirty;
    }

    /**
     * The section name, section ref and category all come from the provider node's content name,
     * so a null provider throws a NullPointerException here.
     */
    default String getSectionName() {
        return getProvider().getContentName();
    }

    default String getSectionRef() {
        return getProvider().getContentName();
    }

    default String getCategory() {
        return getProvider().getContentName();
    }

    /**
     * getProviders and getItem both return the entry's one provider node, not a collection or an
     * item.
     */
    default ProviderNode getProviders() {
        return getProvider();
    }

    default ProviderNode getItem() {
        return getProvider();
    }
}
