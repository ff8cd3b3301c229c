package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * Gives the total true score of an ACT adaptive assessment: the sum of the true scores of its
 * sections, rounded.
 *
 */
final class AssessmentOutcomeEvaluator implements Evaluator {
  private final EvaluationListener journal;

  AssessmentOutcomeEvaluator(final EvaluationListener journal) {
    Validator.notNull("journal", journal);
    this.journal = journal;
  }

  @Override
  public String getKey() {
    return VariableName.TOTAL_TRUE_SCORE.getName();
  }

  @Override
  public Variable evaluate(final EvaluationContext context) {
    return new IntegerVariable(getKey(), (int) Math.round(AssessmentJournalEvaluator.sumOverSections(
        journal.getProviderNode(), VariableName.TRUE_SCORE.getName())));
  }
}
