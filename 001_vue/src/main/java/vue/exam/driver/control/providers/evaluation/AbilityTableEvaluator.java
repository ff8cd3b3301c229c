package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import java.util.SortedMap;

import vue.exam.driver.control.evaluators.VariableName;

/**
 * Base of the evaluators of an ACT adaptive section that read a conversion table, keyed by theta,
 * at the section's final ability.
 *
 */
abstract class AbilityTableEvaluator implements Evaluator {
  private final EvaluationListener journal;
  /** The conversion table, keyed by theta. */
  final SortedMap table;

  AbilityTableEvaluator(final EvaluationListener journal, final SortedMap table) {
    Validator.notNull("journal", journal);
    Validator.notNull("table", table);
    this.journal = journal;
    this.table = table;
  }

  /**
   * Returns the final ability of the section.
   *
   * @return the final ability
   */
  final double getFinalAbility() {
    return Double.parseDouble(journal.getVariable(VariableName.FINAL_SCORE.getName()).valueAsString());
  }
}
