package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.providers.EvaluationContext;
import vue.exam.driver.control.providers.ProviderNode;

/**
 * Gives the score of an ACT adaptive assessment: the sum of the scaled scores of its sections.
 *
 */
final class AssessmentJournalEvaluator implements Evaluator {
  private final EvaluationListener journal;

  AssessmentJournalEvaluator(final EvaluationListener journal) {
    Validator.notNull("journal", journal);
    this.journal = journal;
  }

  @Override
  public String getKey() {
    return VariableName.SCORE.getName();
  }

  @Override
  public Variable evaluate(final EvaluationContext context) {
    return new IntegerVariable(getKey(), (int) Math.round(
        sumOverSections(journal.getProviderNode(), VariableName.SCALEDSCORE.getName())));
  }

  /**
   * Sums a variable over the child sections that offer it.
   *
   * @param node the assessment's provider node
   * @param name the name of the variable
   * @return the sum
   */
  static double sumOverSections(final ProviderNode node, final String name) {
    double sum = 0;
    for (final ProviderNode section : node.getChildren()) {
      final EvaluationProvider provider = section.getService(EvaluationProvider.class);
      if (provider != null && provider.hasVariable(name)) {
        sum += Double.parseDouble(provider.getVariable(name).valueAsString());
      }
    }
    return sum;
  }
}
