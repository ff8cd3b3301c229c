package vue.exam.driver.control.providers;

import java.util.Set;

import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.evaluation.EvaluationListener;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.ItemSelection;

/**
 * The variables of a group of items (such as a reporting group), computed by evaluators from
 * the journal entries of those items.
 *
 */
public interface EvaluationProvider2 extends EvaluationProvider, EvaluationListener {
  /** @return every variable, computed now */
  Set<Variable> getAllVariables();

  /** @return the names of the outcome variables */
  Set<String> getOutcomeVariableNames();

  /**
   * Returns <code>true</code> if a variable has the name.
   *
   * @param name the name
   * @return <code>true</code> if a variable has the name
   */
  boolean hasVariable(String name);

  /** @return <code>true</code> if the group has evaluators */
  boolean hasEvaluators();

  /**
   * Returns <code>true</code> if the entry belongs to the group.
   *
   * @param entry the entry
   * @return <code>true</code> if the entry belongs to the group
   */
  boolean containsEntry(ItemJournalEntry entry);

  /** Same as {@link #containsEntry(ItemJournalEntry)}. */
  @Override
  default boolean appliesTo(final ItemJournalEntry entry) {
    return containsEntry(entry);
  }

  /**
   * Returns the journal entries of the group.
   *
   * @param init unused by the groups, which always answer their own entries
   * @return the entries
   */
  ItemJournalEntry[] getAllEntries(boolean init);

  /** Same as {@link #getAllEntries(boolean)}. */
  @Override
  default ItemJournalEntry[] getJournalEntries(final boolean fromEntireExam) {
    return getAllEntries(fromEntireExam);
  }

  /** @return the provider node of the section the group belongs to */
  ProviderNode getContext();

  /** Same as {@link #getContext()}. */
  @Override
  default ProviderNode getProviderNode() {
    return getContext();
  }

  /**
   * Returns the selection of the item of an entry.
   *
   * @param entry the entry
   * @return the selection
   */
  ItemSelection getEntryResult(ItemJournalEntry entry);

  /** @return the display name of the group */
  String getDisplayName();

  /** @return the title of the group */
  String getTitle();

  /** @return the source of the group */
  String getSource();

  /** @return the label of the adaptive evaluation, or an empty string */
  String getAdaptiveLabel();

  /** @return the number of entries completed */
  int countCompletedEntries();

  /** @return the number of entries left empty */
  int countEmptyEntries();

  /** @return the number of entries failed */
  int countFailedEntries();

  /** @return the number of entries answered */
  int countAnsweredEntries();

  /** @return the number of entries pending */
  int countPendingEntries();

  /** @return the number of entries incomplete */
  int countIncompleteEntries();
}
