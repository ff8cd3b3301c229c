package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import java.util.Map;

import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * Gives the total score of an ACT adaptive assessment: the entry of the total conversion table
 * at the greatest key not above the assessment's score (the first entry below the table).
 *
 */
final class ConversionMapEvaluator implements Evaluator {
  private final EvaluationListener journal;
  private final Map map;

  ConversionMapEvaluator(final EvaluationListener journal, final Map map) {
    Validator.notNull("journal", journal);
    Validator.notNull("map", map);
    this.journal = journal;
    this.map = map;
  }

  @Override
  public String getKey() {
    return VariableName.TOTAL_SCORE.getName();
  }

  @Override
  public Variable evaluate(final EvaluationContext context) {
    final double score = Double.parseDouble(
        journal.getVariable(VariableName.SCORE.getName()).valueAsString());
    Object value = null;
    double best = Double.NEGATIVE_INFINITY;
    double first = Double.POSITIVE_INFINITY;
    Object firstValue = null;
    for (final Object key : map.keySet()) {
      final double x = Double.parseDouble(String.valueOf(key));
      if (x <= score && x >= best) {
        best = x;
        value = map.get(key);
      }
      if (x < first) {
        first = x;
        firstValue = map.get(key);
      }
    }
    return new IntegerVariable(getKey(), String.valueOf(value == null ? firstValue : value).trim());
  }
}
