package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import java.math.BigDecimal;
import java.util.Map;

import vue.exam.driver.control.evaluators.DoubleVariable;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.providers.EvaluationContext;
import vue.exam.driver.control.providers.WeightingType;
import vue.exam.driver.control.sequencing.ItemJournalEntry;

/**
 * Sums a variable over the scorable journal entries of a summation engine.  With primary
 * weighting each value is multiplied by the weight found in the item's metadata (1 when it
 * has none).  The sum is kept within the declared bounds of the target variable and rounded
 * to the engine's precision; it is an integer variable unless the target is declared double.
 *
 */
final class SummationTask implements Evaluator {
  /** The metadata field holding the weight of an item. */
  private static final String WEIGHT_FIELD = "weight";

  private final VariableSummationEvaluator engine;
  private final String variableName;
  private final Double min;
  private final Double max;
  private final WeightingType weighting;

  SummationTask(
      final VariableSummationEvaluator engine,
      final String variableName,
      final Double min,
      final Double max,
      final WeightingType weighting,
      final ConstructorMarker marker) {
    Validator.notNull("engine", engine);
    Validator.notNull("weighting", weighting);
    this.engine = engine;
    this.variableName = variableName == null ? Variable.DEFAULT_VARIABLE_NAME : variableName;
    this.min = min;
    this.max = max;
    this.weighting = weighting;
  }

  @Override
  public String getKey() {
    return VariableName.SCORE.getName();
  }

  @Override
  public Variable evaluate(final EvaluationContext context) {
    BigDecimal sum = BigDecimal.ZERO;
    for (final ItemJournalEntry entry : engine.getScorableEntries()) {
      final Variable value = entry.getVariable(variableName);
      if (value == null) {
        continue;
      }
      BigDecimal term = new BigDecimal(value.valueAsString());
      if (weighting == WeightingType.PRIMARY) {
        term = term.multiply(weightOf(entry));
      }
      sum = sum.add(term);
    }
    if (min != null && sum.doubleValue() < min.doubleValue()) {
      sum = BigDecimal.valueOf(min.doubleValue());
    }
    if (max != null && sum.doubleValue() > max.doubleValue()) {
      sum = BigDecimal.valueOf(max.doubleValue());
    }
    if (VariableType.DOUBLE.equals(engine.variableType)) {
      return new DoubleVariable(
          getKey(), sum.setScale(engine.precision, engine.roundingMode).toPlainString());
    }
    return new IntegerVariable(getKey(), sum.setScale(0, engine.roundingMode).intValueExact());
  }

  private BigDecimal weightOf(final ItemJournalEntry entry) {
    final Map<String, Object> metadata = engine.getJournal().getMetadata(entry);
    final Object weight = metadata == null ? null : metadata.get(WEIGHT_FIELD);
    return weight == null ? BigDecimal.ONE : new BigDecimal(String.valueOf(weight).trim());
  }
}
