/*
 * Reads the interim score variable from the journal, parses its text as a double and clamps it
 * between the bounds fixed at construction. The result is published as the final score.
 */
package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import vue.exam.driver.control.evaluators.DoubleVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * Gives the final ability of an ACT adaptive section: the interim ability kept within the
 * section bounds.
 *
 */
final class SectionRangeEvaluator implements Evaluator {
  private final EvaluationListener journal;
  private final double min;
  private final double max;

  SectionRangeEvaluator(final EvaluationListener journal, final double min, final double max) {
    Validator.notNull("journal", journal);
    this.journal = journal;
    this.min = min;
    this.max = max;
  }

  @Override
  public String getKey() {
    return VariableName.FINAL_SCORE.getName();
  }

  @Override
  public Variable evaluate(final EvaluationContext context) {
    // The interim score must already be in the journal, holding text that Double.parseDouble
    // accepts; this evaluator depends on it being computed earlier.
    final double interim = Double.parseDouble(
        journal.getVariable(VariableName.INTERIM_SCORE.getName()).valueAsString());
    // With bounds -3 and 3, an interim of 4.2 gives 3, -5 gives -3 and 1.5 stays unchanged.
    return new DoubleVariable(getKey(), Math.max(min, Math.min(max, interim)));
  }
}
