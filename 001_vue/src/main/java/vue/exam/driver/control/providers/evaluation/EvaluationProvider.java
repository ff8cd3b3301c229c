package vue.exam.driver.control.providers.evaluation;

import java.util.Set;

import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.EvaluationContext;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.ProviderService;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.ItemSelection;

/**
 * The evaluation service of a provider node: offers the outcome variables of the evaluators
 * of its section or assessment under their aliases.
 *
 */
public interface EvaluationProvider extends ProviderService, EvaluationListener {
  /** @return every outcome variable, computed now */
  Set<Variable> getVariables();

  /** Same as {@link #getVariables()}. */
  default Set<Variable> getAllVariables() {
    return getVariables();
  }

  /**
   * Returns <code>true</code> if a variable is offered under the name.
   *
   * @param name the name
   * @return <code>true</code> if a variable is offered under the name
   */
  boolean hasVariable(String name);

  /** Same as {@link #hasVariable(String)}. */
  default boolean supports(final String name) {
    return hasVariable(name);
  }

  /** @return the names under which variables are offered */
  Set<String> getVariableNames();

  /** Same as {@link #getVariableNames()}. */
  default Set<String> getNames() {
    return getVariableNames();
  }

  /**
   * Computes a variable in the given context.
   *
   * @param name the name of the variable
   * @param context the context
   * @return the variable
   */
  default Variable evaluate(final String name, final EvaluationContext context) {
    return resolveVariable(name, context);
  }

  /**
   * Returns the title of a variable.
   *
   * @param name the name of the variable
   * @return the title, or null
   */
  default String getVariableTitle(final String name) {
    return hasVariable(name) ? getVariable(name).getTitle() : null;
  }

  /** Computes every outcome variable, as the delivery finishes. */
  default void score() {
    getVariables();
  }

  /**
   * Returns the alias of an engine-local variable name.
   *
   * @param name the engine-local name
   * @return the alias, or null
   */
  String getAliasFor(String name);

  /**
   * Returns the selection of the item of an entry.
   *
   * @param entry the entry
   * @return the selection
   */
  ItemSelection getSelection(ItemJournalEntry entry);

  /** @return the content name of the provider node */
  String getProviderName();

  /** @return the provider node */
  ProviderNode getProvider();

  /** @return the type of adaptive evaluation, or an empty string */
  String getAdaptiveType();

  /** Same as {@link #getAdaptiveType()}. */
  default String getType() {
    return getAdaptiveType();
  }
}
