package vue.exam.driver.control.providers.evaluation;

import java.util.SortedMap;

import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * Gives the scaled score of an ACT adaptive section: the entry of the scaled conversion table
 * at the greatest theta not above the final ability (the first entry below the table).
 *
 */
final class ScaledConversionEvaluator extends AbilityTableEvaluator {
  ScaledConversionEvaluator(final EvaluationListener journal, final SortedMap table) {
    super(journal, table);
  }

  @Override
  public String getKey() {
    return VariableName.SCALEDSCORE.getName();
  }

  @Override
  public Variable evaluate(final EvaluationContext context) {
    final double ability = getFinalAbility();
    Object value = table.get(table.firstKey());
    for (final Object key : table.keySet()) {
      if (Double.parseDouble(String.valueOf(key)) <= ability) {
        value = table.get(key);
      }
    }
    return new IntegerVariable(getKey(), String.valueOf(value).trim());
  }
}
