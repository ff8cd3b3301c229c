/*
 * Walks the table's keys in the sorted map's order, parsing each key and value from its text as a
 * double. It stops at the first key not below the final ability and returns the true score from
 * that pair and the one before it.
 */
package vue.exam.driver.control.providers.evaluation;

import java.util.SortedMap;

import vue.exam.driver.control.evaluators.DoubleVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * Gives the true score of an ACT adaptive section: the theta conversion table interpolated
 * linearly at the final ability, and held at its ends outside the table.
 *
 */
final class ThetaConversionEvaluator extends AbilityTableEvaluator {
  ThetaConversionEvaluator(final EvaluationListener journal, final SortedMap table) {
    super(journal, table);
  }

  @Override
  public String getKey() {
    return VariableName.TRUE_SCORE.getName();
  }

  @Override
  public Variable evaluate(final EvaluationContext context) {
    final double ability = getFinalAbility();
    // NaN marks that no key below the ability has been seen yet.
    double lowerKey = Double.NaN;
    double lowerValue = Double.NaN;
    for (final Object key : table.keySet()) {
      final double x = Double.parseDouble(String.valueOf(key));
      final double y = Double.parseDouble(String.valueOf(table.get(key)));
      if (x >= ability) {
        // At the first key or an exact match, the table value is returned as is, so an ability
        // below the whole table gets the first value.
        if (Double.isNaN(lowerKey) || x == ability) {
          return new DoubleVariable(getKey(), y);
        }
        // For example, keys 0 and 1 with values 10 and 20 and an ability of 0.25 give 10 + 0.25 *
        // 10 / 1 = 12.5.
        return new DoubleVariable(
            getKey(), lowerValue + (ability - lowerKey) * (y - lowerValue) / (x - lowerKey));
      }
      lowerKey = x;
      lowerValue = y;
    }
    // Reached only when every key lies below the ability, giving the last value; an empty table
    // gives NaN.
    return new DoubleVariable(getKey(), lowerValue);
  }
}
