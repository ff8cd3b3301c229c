package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * Gives the unadjusted true score of an ACT adaptive section: the true score as the engine
 * computes it, before the provider keeps it within its declared bounds.
 *
 */
final class SectionOutcomeEvaluator implements Evaluator {
  private final EvaluationListener journal;

  SectionOutcomeEvaluator(final EvaluationListener journal) {
    Validator.notNull("journal", journal);
    this.journal = journal;
  }

  @Override
  public String getKey() {
    return VariableName.UNADJUSTED_TRUE_SCORE.getName();
  }

  @Override
  public Variable evaluate(final EvaluationContext context) {
    return journal.getVariable(VariableName.TRUE_SCORE.getName()).copy(getKey());
  }
}
