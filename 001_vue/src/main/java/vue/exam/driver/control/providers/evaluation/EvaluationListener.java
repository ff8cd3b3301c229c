package vue.exam.driver.control.providers.evaluation;

import java.util.List;
import java.util.Map;

import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.EvaluationContext;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.ProviderService;
import vue.exam.driver.control.providers.ServiceProviderFilter;
import vue.exam.driver.control.sequencing.ItemJournalEntry;

/**
 * What an evaluation engine reads: the journal entries and variables of the provider that owns
 * it.
 *
 */
public interface EvaluationListener {
  /**
   * Returns a variable of the provider.
   *
   * @param name the name of the variable
   * @return the variable
   */
  Variable getVariable(String name);

  /**
   * Returns a variable of the provider.
   *
   * @param name the name of the variable
   * @return the variable
   */
  Variable findVariable(String name);

  /**
   * Returns a variable of the provider computed in the given context.
   *
   * @param name the name of the variable
   * @param context the context, may be null
   * @return the variable
   */
  Variable resolveVariable(String name, EvaluationContext context);

  /**
   * Returns the services of the given class below the provider that the filter accepts.
   *
   * @param serviceClass the class of service
   * @param filter the filter
   * @return the services
   */
  List<? extends ProviderService> getServices(
      Class<? extends ProviderService> serviceClass, ServiceProviderFilter filter);

  /** @return the types of the engines of the provider */
  List<EvaluationEngineType> getEngineTypes();

  /**
   * Returns the metadata of the item of an entry.
   *
   * @param entry the entry
   * @return the metadata
   */
  Map<String, Object> getMetadata(ItemJournalEntry entry);

  /**
   * Returns the journal entries of the provider.
   *
   * @param fromEntireExam <code>true</code> for the entries of the whole exam below the provider,
   *     <code>false</code> for those of the provider itself
   * @return the entries
   */
  ItemJournalEntry[] getJournalEntries(boolean fromEntireExam);

  /** Same as {@link #getJournalEntries(boolean)}. */
  default ItemJournalEntry[] getEntries(final boolean fromEntireExam) {
    return getJournalEntries(fromEntireExam);
  }

  /** @return the provider node that owns the engines */
  ProviderNode getProviderNode();
}
