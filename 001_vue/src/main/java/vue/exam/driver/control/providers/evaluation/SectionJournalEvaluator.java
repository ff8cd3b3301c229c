/*
 * Counts correct answers by walking the journal entries returned by getEntries(false). An entry
 * counts only when both helpers of the ACT adaptive section evaluator accept it.
 */
package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.providers.EvaluationContext;
import vue.exam.driver.control.sequencing.ItemJournalEntry;

/**
 * Gives the score of an ACT adaptive section: the number of its scorable items answered
 * correctly.
 *
 */
final class SectionJournalEvaluator implements Evaluator {
  private final EvaluationListener journal;

  SectionJournalEvaluator(final EvaluationListener journal) {
    Validator.notNull("journal", journal);
    this.journal = journal;
  }

  @Override
  public String getKey() {
    return VariableName.SCORE.getName();
  }

  @Override
  public Variable evaluate(final EvaluationContext context) {
    // The count is rebuilt from the entries on every call and not stored, so an empty journal or
    // one with no scorable correct entries gives a score of 0.
    int correct = 0;
    for (final ItemJournalEntry entry : journal.getEntries(false)) {
      if (ACTAdaptiveSectionEvaluator.isScorable(entry) && ACTAdaptiveSectionEvaluator.isCorrect(entry)) {
        correct++;
      }
    }
    return new IntegerVariable(getKey(), correct);
  }
}
