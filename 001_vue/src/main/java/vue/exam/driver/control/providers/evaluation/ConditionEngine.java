package vue.exam.driver.control.providers.evaluation;

import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * An evaluation engine: computes the outcome variables of an evaluator node from the entries
 * of its journal.  The evaluation providers call some members by a second name, which answers
 * through the first.
 *
 */
public interface ConditionEngine {
  /**
   * Initializes the engine from its evaluator node.
   *
   * @param node the evaluator node
   * @param listener the source of journal entries and variables
   */
  void initialize(ContentNode node, EvaluationListener listener);

  /** Same as {@link #initialize(ContentNode, EvaluationListener)}. */
  default void init(final ContentNode node, final EvaluationListener listener) {
    initialize(node, listener);
  }

  /** @return <code>true</code> once initialized */
  boolean isInitialized();

  /** @return the type of this engine */
  EvaluationEngineType getEngineType();

  /** Same as {@link #getEngineType()}. */
  default EvaluationEngineType getType() {
    return getEngineType();
  }

  /**
   * Computes a variable of this engine.
   *
   * @param key the engine-local name of the variable
   * @param context the context, may be null
   * @return the variable
   */
  Variable evaluate(String key, EvaluationContext context);

  /** Same as {@link #evaluate(String, EvaluationContext)}. */
  default Variable getVariable(final String key, final EvaluationContext context) {
    return evaluate(key, context);
  }

  /** @return every variable of this engine, computed now */
  Set<Variable> getAllVariables();

  /** Same as {@link #getAllVariables()}. */
  default Set<Variable> getVariables() {
    return getAllVariables();
  }

  /** @return a new set of the engine-local names of the variables of this engine */
  Set<String> getVariableNames2();

  /** Same as {@link #getVariableNames2()}. */
  default Set<String> getVariableNames() {
    return getVariableNames2();
  }
}
