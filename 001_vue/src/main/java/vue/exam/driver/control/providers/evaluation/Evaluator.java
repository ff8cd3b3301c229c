package vue.exam.driver.control.providers.evaluation;

import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * Computes one outcome variable of an evaluation engine.  The engines look an evaluator up by
 * its key and ask it to evaluate; evaluators name these <code>getName</code>,
 * <code>getOutputName</code> and <code>getVariable</code>, so each pair answers through the
 * other and an evaluator implements one of each.
 *
 */
public interface Evaluator {
  /**
   * Computes the variable.
   *
   * @param context the context of the evaluation, may be null
   * @return the variable
   */
  default Variable evaluate(final EvaluationContext context) {
    return getVariable(context);
  }

  /**
   * Computes the variable.
   *
   * @param context the context of the evaluation, may be null
   * @return the variable
   */
  default Variable getVariable(final EvaluationContext context) {
    return evaluate(context);
  }

  /**
   * Returns the name of the variable this evaluator computes, by which its engine finds it.
   *
   * @return the name of the variable
   */
  default String getKey() {
    return getName();
  }

  /**
   * Returns the name of the variable this evaluator computes.
   *
   * @return the name of the variable
   */
  default String getName() {
    return getOutputName();
  }

  /**
   * Returns the name of the variable this evaluator computes.
   *
   * @return the name of the variable
   */
  default String getOutputName() {
    return getKey();
  }
}
