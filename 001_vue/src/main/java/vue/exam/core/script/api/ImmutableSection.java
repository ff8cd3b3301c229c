package vue.exam.core.script.api;

import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import vue.exam.core.util.Duration;

/** Defines an immutable form of a {@linkplain Section}.
 * NOTE: Do NOT add any methods here other than getters.
 * 
 */
public interface ImmutableSection extends Groupable 
{
  public abstract int getAnswerableCount();

  public abstract int getAnsweredCount();

  /** Returns an immutable reference to the child sections of this section.
   * 
   * @return Child sections
   */
  public abstract LinkedList<ImmutableSection> getChildSections();

  public abstract int getCorrectCount();

  public abstract String getCutScore();

  public abstract int getDeliveredCount();

  public abstract int getDisplayCount();
  
  public abstract long getDuration();

  public abstract String getGrade();

  public abstract int getIncorrectCount();

  public abstract ImmutableItem getItem(final String name);

  public abstract LinkedList<ImmutableItem> getItems();

  @Override
  public abstract Map<String, Object> getMetadata();
  
  @Override
  public abstract String getMetadataValue(final String metadataKey);

  /** Returns an immutable reference of the page-entries in this section.
   * 
   * @return Page-entries
   */
  @Deprecated
  public abstract LinkedList<ImmutablePageEntry> getPageEntries();

  /** Gets an immutable reference to the page-entry for this section.
   * Returns first page-entry found, this is helpful when its known there can be only one page-entry for a section.
   * 
   * @return First page-entry found or null
   */
  @Deprecated
  public abstract ImmutablePageEntry getPageEntry(final String pageEntryIdentifier);

  public abstract ImmutableSection getParent();

  public abstract String getRawScore();

  public abstract String getScore();

  /**
   * Returns the specified score or null if it was not found.
   * 
   * @deprecated Use getScore() instead
   */
  @Deprecated
  public abstract String getScore(final String scoreTypeIdentifier);

  public abstract String getScoreMax();

  public abstract String getScoreMin();

  public abstract int getScoredCount();
  
  public abstract Duration getSegmentedDuration();

  /** Returns a special count used primarily for rubric question sections.
   */
  public abstract Integer getSelectedCount();

  public abstract int getSkippedCount();

  /** Returns the current time remaining in this section.
   * 
   * @return Time remaining in milliseconds
   */
  public abstract Long getTimeRemaining();

  /** Returns the time used in this section.
   * 
   * @return the time used in milliseconds
   */
  public abstract Long getTimeUsed();

  public abstract String getTitle();
  
  /** Returns the total duration (in milliseconds) for this section and its subsections
   * 
   * @return total duration in milliseconds
   */
  public abstract Long getTotalDuration();

  /** Returns the total time remaining for this section and its subsections
   * 
   * @return total time remaining in milliseconds
   */
  public abstract Long getTotalTimeRemaining();

  /** Returns the total time used for this section and its subsections
   * 
   * @return total time used in milliseconds
   */
  public abstract Long getTotalTimeUsed();

  public abstract int getUnscoredCount();

  public abstract ImmutableVariable getVariable(final String name);

  /** Returns all the names of the variables for this section.
   * 
   * @return A set of variable names
   */
  public abstract Set<String> getVariableNames();

  /** Returns the title of the specified variable, if any.
   * 
   * @param name The key of the variable to return
   * @return the title of the variable or null
   */
  public abstract String getVariableTitle(final String name);

  public abstract String getVariableValue(final String name);
  
  public abstract boolean hasSelectedCount();
  
  /** Immutable version of {@linkplain Groupable#isAncestor(Groupable)}
   */
  public abstract boolean isAncestor(final ImmutableSection group);

  public abstract boolean isEvaluated();

  public abstract boolean isScored();
}
