package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import vue.exam.driver.control.evaluators.DoubleVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.providers.EvaluationContext;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Gives the interim ability of an ACT adaptive section: the initial ability before any item is
 * scored, the highest or lowest theta point while all responses are correct or all incorrect,
 * and otherwise the theta point of greatest likelihood.
 *
 */
final class SequencerEvaluator implements Evaluator {
  private final EvaluationListener journal;
  private final double[] bins;

  SequencerEvaluator(final EvaluationListener journal, final Sequencer sequencer, final List thetas) {
    Validator.notNull("journal", journal);
    Validator.notNull("sequencer", sequencer);
    this.journal = journal;
    this.bins = ACTAdaptiveSectionEvaluator.toSortedArray(new ArrayList<Double>(thetas));
  }

  @Override
  public String getKey() {
    return VariableName.INTERIM_SCORE.getName();
  }

  @Override
  public Variable evaluate(final EvaluationContext context) {
    final ItemJournalEntry[] entries = journal.getEntries(false);
    final int sign = ACTAdaptiveSectionEvaluator.dominantResponseSign(entries);
    final double theta;
    if (sign == Integer.MIN_VALUE) {
      theta = Double.parseDouble(
          journal.getVariable(VariableName.INITIAL_ABILITY.getName()).valueAsString());
    } else if (sign > 0) {
      theta = bins[bins.length - 1];
    } else if (sign < 0) {
      theta = bins[0];
    } else {
      theta = ACTAdaptiveSectionEvaluator.estimateTheta(bins.clone(), entries);
    }
    return new DoubleVariable(getKey(), theta);
  }
}
