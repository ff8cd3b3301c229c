package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import vue.exam.driver.control.evaluators.StringVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.providers.ConditionEvaluator;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * Gives the grade of a conditional pass/fail engine: the pass value when its passing
 * condition is met, the fail value otherwise.
 *
 */
final class PassFailOutcomeEvaluator implements Evaluator {
  private final ConditionEvaluator condition;
  private final String failValue;
  private final String passValue;

  /**
   * Constructor.
   *
   * @param engine the engine owning this evaluator
   * @param condition the passing condition, configured
   * @param failValue the grade when the condition is not met
   * @param passValue the grade when the condition is met
   */
  PassFailOutcomeEvaluator(
      final BaseEvaluationEngine engine,
      final ConditionEvaluator condition,
      final String failValue,
      final String passValue) {
    Validator.notNull("engine", engine);
    Validator.notNull("condition", condition);
    this.condition = condition;
    this.failValue = failValue;
    this.passValue = passValue;
  }

  @Override
  public String getKey() {
    return VariableName.GRADE.getName();
  }

  @Override
  public Variable evaluate(final EvaluationContext context) {
    final boolean passed =
        condition.evaluate(null) == ConditionEvaluator.ConditionResult.TRUE;
    return new StringVariable(getKey(), passed ? passValue : failValue);
  }
}
