package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * Gives the same variable at every evaluation.
 *
 */
final class ConstantVariableEvaluator implements Evaluator {
  private final String key;
  private final Variable variable;

  /**
   * Constructor.
   *
   * @param key the name of the variable
   * @param variable the variable
   */
  ConstantVariableEvaluator(final String key, final Variable variable) {
    Validator.notNull("variable", variable);
    this.key = key;
    this.variable = variable;
  }

  @Override
  public String getKey() {
    return key;
  }

  @Override
  public Variable evaluate(final EvaluationContext context) {
    return variable.copy(variable.getName());
  }
}
