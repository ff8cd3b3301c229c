/*
 * Wraps an ItemJournalEntry and forwards each call to it, except that the completion state can be
 * forced: after setOverride, isCompleted returns the forced value and isPending returns false. The
 * override lives only in this wrapper, so the wrapped entry never sees it. Other
 * completion-related calls, such as isComplete, setComplete and getOverride, still go to the
 * wrapped entry. Once set, the override stays in force for the life of the wrapper; a later
 * setOverride only changes its value.
 */
package vue.exam.simulator;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import vue.exam.core.content.ContentNode;
import vue.exam.core.state.Event;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.items.IdentifierKey;
import vue.exam.driver.control.items.ExhibitItem;
import vue.exam.driver.control.providers.timing.TimingMode;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.SequencerAction;
import vue.exam.driver.control.sequencing.CandidateInfo;
import vue.exam.driver.control.sequencing.AttemptTracker;
import vue.exam.driver.control.sequencing.ItemSelection;

public class DelegatingJournalEntry implements ItemJournalEntry {
  /**
   * The wrapped entry; set once in the constructor and never replaced.
   */
  private final ItemJournalEntry delegate;
  /**
   * False until setOverride is first called; nothing resets it.
   */
  private boolean overrideSet;
  /**
   * The forced answer for isCompleted, read only while overrideSet is true.
   */
  private boolean overrideValue;
  public static boolean debugFlag;

  /**
   * The entry is stored as given; with null, every forwarded call throws NullPointerException.
   */
  public DelegatingJournalEntry(ItemJournalEntry entry) {
    delegate = entry;
  }

  @Override
  public void setTimingMode(TimingMode mode) {
    delegate.setTimingMode(mode);
  }

  @Override
  public void setIdentifierKeys(List<IdentifierKey> identifierKeyList) {
    delegate.setIdentifierKeys(identifierKeyList);
  }

  @Override
  public void end() {
    delegate.end();
  }

  @Override
  public void setItemDuration(long itemDuration) {
    delegate.setItemDuration(itemDuration);
  }

  /**
   * Lifecycle calls such as begin and end are forwarded with no state kept here, so an override
   * outlives them.
   */
  @Override
  public void begin() {
    delegate.begin();
  }

  @Override
  public SequencerAction getSequencerAction() {
    return delegate.getSequencerAction();
  }

  @Override
  public String getItemName() {
    return delegate.getItemName();
  }

  @Override
  public CompleteStatus getCompleteStatus() {
    return delegate.getCompleteStatus();
  }

  @Override
  public long getItemDuration() {
    return delegate.getItemDuration();
  }

  /**
   * The varargs array is passed through as is; with no modes, the delegate gets an empty array.
   */
  @Override
  public long getTime(TimingMode... modes) {
    return delegate.getTime(modes);
  }

  @Override
  public CandidateInfo getCandidateInfo() {
    return delegate.getCandidateInfo();
  }

  @Override
  public String getSectionName() {
    return delegate.getSectionName();
  }

  @Override
  public AttemptTracker getAttemptTracker() {
    return delegate.getAttemptTracker();
  }

  @Override
  public ItemSelection getItemSelection() {
    return delegate.getItemSelection();
  }

  @Override
  public UUID getEntryUuid() {
    return delegate.getEntryUuid();
  }

  @Override
  public long getDuration() {
    return delegate.getDuration();
  }

  @Override
  public String getItemIdentifier() {
    return delegate.getItemIdentifier();
  }

  @Override
  public List<IdentifierKey> getIdentifierKeys() {
    return delegate.getIdentifierKeys();
  }

  @Override
  public ProviderNode getProviderNode() {
    return delegate.getProviderNode();
  }

  /**
   * The index is not checked here; its valid range is whatever the wrapped entry accepts.
   */
  @Override
  public ResponseModel getResponseModel(int index) {
    return delegate.getResponseModel(index);
  }

  @Override
  public ResponseModel[] getResponseModels() {
    return delegate.getResponseModels();
  }

  @Override
  public UUID getItemUuid() {
    return delegate.getItemUuid();
  }

  @Override
  public ResponseRuleSet getResponseRuleSet() {
    return delegate.getResponseRuleSet();
  }

  @Override
  public String getOutcome() {
    return delegate.getOutcome();
  }

  @Override
  public ContentNode getContent() {
    return delegate.getContent();
  }

  @Override
  public String getComment() {
    return delegate.getComment();
  }

  @Override
  public Variable getVariable(String variableId) {
    return delegate.getVariable(variableId);
  }

  @Override
  public Set<Variable> getVariables() {
    return delegate.getVariables();
  }

  /**
   * Answer, visit and review flags all come from the wrapped entry; only completion and pending
   * are intercepted.
   */
  @Override
  public boolean isAnswered() {
    return delegate.isAnswered();
  }

  @Override
  public boolean isAttempted() {
    return delegate.isAttempted();
  }

  @Override
  public boolean isSkipped() {
    return delegate.isSkipped();
  }

  @Override
  public boolean isVisited() {
    return delegate.isVisited();
  }

  @Override
  public boolean isReviewed() {
    return delegate.isReviewed();
  }

  /**
   * With an override set, the wrapped entry's completion is ignored entirely; for example,
   * setOverride(false) makes this false even while the delegate reports true.
   */
  @Override
  public boolean isCompleted() {
    return overrideSet ? overrideValue : delegate.isCompleted();
  }

  @Override
  public boolean isMarked() {
    return delegate.isMarked();
  }

  @Override
  public boolean isScored() {
    return delegate.isScored();
  }

  @Override
  public boolean isTimed() {
    return delegate.isTimed();
  }

  @Override
  public boolean isLocked() {
    return delegate.isLocked();
  }

  @Override
  public boolean isOptional() {
    return delegate.isOptional();
  }

  @Override
  public boolean isExperimental() {
    return delegate.isExperimental();
  }

  @Override
  public boolean isPretest() {
    return delegate.isPretest();
  }

  @Override
  public boolean isCorrect() {
    return delegate.isCorrect();
  }

  @Override
  public boolean isSelected() {
    return delegate.isSelected();
  }

  @Override
  public boolean isPresented() {
    return delegate.isPresented();
  }

  @Override
  public boolean isPending() {
    // Any override, true or false, makes the entry not pending; without one, the wrapped entry
    // decides.
    return overrideSet ? false : delegate.isPending();
  }

  @Override
  public boolean isFlagged() {
    return delegate.isFlagged();
  }

  @Override
  public Boolean getPassed() {
    return delegate.getPassed();
  }

  @Override
  public void setExhibitItems(Collection<ExhibitItem> items) {
    delegate.setExhibitItems(items);
  }

  @Override
  public void setOutcome(String outcome) {
    delegate.setOutcome(outcome);
  }

  @Override
  public void setDuration(long duration) {
    delegate.setDuration(duration);
  }

  @Override
  public void setComment(String comment) {
    delegate.setComment(comment);
  }

  @Override
  public void setStopped(boolean stopped) {
    delegate.setStopped(stopped);
  }

  @Override
  public void setEnabled(boolean b) {
    delegate.setEnabled(b);
  }

  /**
   * Forwarded only; after setOverride this does not change what isCompleted returns.
   */
  @Override
  public void setItemComplete(boolean itemComplete) {
    delegate.setItemComplete(itemComplete);
  }

  @Override
  public void setDelay(long delay) {
    delegate.setDelay(delay);
  }

  @Override
  public void setIncludesToolTip(boolean includesToolTip) {
    delegate.setIncludesToolTip(includesToolTip);
  }

  /**
   * Like setItemComplete, this writes to the wrapped entry only and cannot undo a forced
   * isCompleted.
   */
  @Override
  public void setComplete(boolean complete) {
    delegate.setComplete(complete);
  }

  @Override
  public void setIncomplete(boolean incomplete) {
    delegate.setIncomplete(incomplete);
  }

  @Override
  public void setCaseInsensitive(boolean caseInsensitive) {
    delegate.setCaseInsensitive(caseInsensitive);
  }

  @Override
  public void setIgnorePunctuation(boolean ignorePunctuation) {
    delegate.setIgnorePunctuation(ignorePunctuation);
  }

  /**
   * Returns whatever the wrapped entry returns; the wrapper keeps no delay of its own.
   */
  @Override
  public long addDelay(long delay) {
    return delegate.addDelay(delay);
  }

  /**
   * Marks the override as set and stores b; a later call can change the value, but no call clears
   * the override.
   */
  public void setOverride(boolean b) {
    overrideSet = true;
    overrideValue = b;
    if (Event.counter != 0) {
      debugFlag = !debugFlag;
    }
  }

  @Override
  public void addRecords(List<IdentifierKey> keys) {
    delegate.addRecords(keys);
  }

  @Override
  public void resetVariables() {
    delegate.resetVariables();
  }

  @Override
  public String getLabel() {
    return delegate.getLabel();
  }

  @Override
  public CandidateInfo getHelper() {
    return delegate.getHelper();
  }

  @Override
  public String getDisplayId() {
    return delegate.getDisplayId();
  }

  @Override
  public ItemSelection getSelection() {
    return delegate.getSelection();
  }

  @Override
  public UUID getSessionId() {
    return delegate.getSessionId();
  }

  @Override
  public String getIdentifier() {
    return delegate.getIdentifier();
  }

  @Override
  public List<IdentifierKey> getRecords() {
    return delegate.getRecords();
  }

  @Override
  public UUID getTemplateId() {
    return delegate.getTemplateId();
  }

  @Override
  public ResponseRuleSet getRuleSet() {
    return delegate.getRuleSet();
  }

  @Override
  public String getDescription() {
    return delegate.getDescription();
  }

  @Override
  public String getSummary() {
    return delegate.getSummary();
  }

  @Override
  public Variable findVariable(String name) {
    return delegate.findVariable(name);
  }

  @Override
  public boolean isFinalized() {
    return delegate.isFinalized();
  }

  @Override
  public boolean isSkippable() {
    return delegate.isSkippable();
  }

  @Override
  public boolean isReviewable() {
    return delegate.isReviewable();
  }

  /**
   * Not affected by setOverride; only isCompleted is.
   */
  @Override
  public boolean isComplete() {
    return delegate.isComplete();
  }

  @Override
  public boolean isCorrectConditionsMet() {
    return delegate.isCorrectConditionsMet();
  }

  @Override
  public boolean isUnlocked() {
    return delegate.isUnlocked();
  }

  @Override
  public boolean hasResponses() {
    return delegate.hasResponses();
  }

  @Override
  public boolean hasInitialVariables() {
    return delegate.hasInitialVariables();
  }

  @Override
  public boolean isDependent() {
    return delegate.isDependent();
  }

  @Override
  public boolean isDirty() {
    return delegate.isDirty();
  }

  @Override
  public boolean allSkipped() {
    return delegate.allSkipped();
  }

  /**
   * Reports the wrapped entry's override, not the one set on this wrapper.
   */
  @Override
  public Boolean getOverride() {
    return delegate.getOverride();
  }

  @Override
  public void addItemReferences(Collection<ExhibitItem> items) {
    delegate.addItemReferences(items);
  }

  @Override
  public void setLabel(String label) {
    delegate.setLabel(label);
  }

  @Override
  public void addResponse(String response) {
    delegate.addResponse(response);
  }

  @Override
  public void initLock(boolean useAdvancedSimultaneous) {
    delegate.initLock(useAdvancedSimultaneous);
  }

  /**
   * Forwarded; while an override is set, isPending keeps returning false whatever the wrapped
   * entry's pending state becomes.
   */
  @Override
  public void clearPending(boolean descending) {
    delegate.clearPending(descending);
  }

  @Override
  public void setDirty(boolean value) {
    delegate.setDirty(value);
  }

  /**
   * State setters write to the wrapped entry only; none of them touches overrideSet or
   * overrideValue.
   */
  @Override
  public void setVisited(boolean value) {
    delegate.setVisited(value);
  }

  @Override
  public void setAnswered(boolean value) {
    delegate.setAnswered(value);
  }

  @Override
  public void setReviewed(boolean value) {
    delegate.setReviewed(value);
  }

  @Override
  public void setFlagged(boolean value) {
    delegate.setFlagged(value);
  }

  @Override
  public void setFinalized(boolean value) {
    delegate.setFinalized(value);
  }

  @Override
  public void setSkipped(boolean value) {
    delegate.setSkipped(value);
  }

  @Override
  public void setTitle(String title) {
    delegate.setTitle(title);
  }

  @Override
  public void setDescription(String description) {
    delegate.setDescription(description);
  }

  @Override
  public void setReviewable(boolean value) {
    delegate.setReviewable(value);
  }

  @Override
  public void setScored(boolean value) {
    delegate.setScored(value);
  }

  @Override
  public void setLocked(boolean value) {
    delegate.setLocked(value);
  }

  @Override
  public void setActive(boolean value) {
    delegate.setActive(value);
  }

  @Override
  public boolean isActive() {
    return delegate.isActive();
  }

  /**
   * The delta goes to the wrapped entry unchanged; this wrapper keeps no timing state.
   */
  @Override
  public void adjustMaxProcessingTime(long delta) {
    delegate.adjustMaxProcessingTime(delta);
  }

  @Override
  public long getMaxProcessingTime() {
    return delegate.getMaxProcessingTime();
  }

  /**
   * getAction and getProvider forward just as getSequencerAction and getProviderNode do; the
   * wrapper adds nothing to either pair.
   */
  @Override
  public SequencerAction getAction() {
    return delegate.getAction();
  }

  @Override
  public ProviderNode getProvider() {
    return delegate.getProvider();
  }
}
