/*
 * Maps a journal variable linearly from one range onto another. Construction checks the arguments
 * once and keeps them as primitives, and each evaluate call reads the input again from the owning
 * engine's journal, so the result follows the variable's latest value.
 */
package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import java.math.BigDecimal;

import vue.exam.driver.control.evaluators.DoubleVariable;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * Scales the value of an input variable linearly from its range onto the scale range:
 * min maps to the scale minimum and max to the scale maximum.  The result has the given
 * number of decimals, rounded in the given mode; without decimals it is an integer variable.
 *
 */
final class ScaledVariableEvaluator implements Evaluator {
  private final BaseEvaluationEngine engine;
  private final String inputName;
  private final double min;
  private final double max;
  private final double scaleMin;
  private final double scaleMax;
  private final int precision;
  private final int rounding;

  ScaledVariableEvaluator(
      final BaseEvaluationEngine engine,
      final String inputName,
      final Double min,
      final Double max,
      final Double scaleMin,
      final Double scaleMax,
      final Integer precision,
      final int rounding,
      final ConstructorMarker marker) {
    Validator.notNull("engine", engine);
    Validator.notEmpty("input variable name", inputName);
    Validator.notNull("scale min", scaleMin);
    Validator.notNull("scale max", scaleMax);
    // Equal bounds would make the divisor max - min zero in evaluate, so they are refused here;
    // reversed bounds are accepted and simply invert the mapping.
    if (min.doubleValue() == max.doubleValue()) {
      throw new IllegalArgumentException("min equals max: " + min);
    }
    this.engine = engine;
    this.inputName = inputName;
    this.min = min.doubleValue();
    this.max = max.doubleValue();
    this.scaleMin = scaleMin.doubleValue();
    this.scaleMax = scaleMax.doubleValue();
    this.precision = precision.intValue();
    this.rounding = rounding;
  }

  @Override
  public String getKey() {
    return VariableName.SCALED_VALUE.getName();
  }

  @Override
  public Variable evaluate(final EvaluationContext context) {
    // The input is looked up on every call and not cached; if the journal has no such variable,
    // the validator fails under the input's name.
    final Variable input = engine.getJournal().getVariable(inputName);
    Validator.notNull(inputName, input);
    final BigDecimal value = new BigDecimal(input.valueAsString());
    // For example, min 0, max 100 and a scale of 200 to 800 turn an input of 50 into 50 * 600 /
    // 100 + 200 = 500. The division keeps ten extra digits, rounded half-even, so the configured
    // rounding mode alone decides the last digit in setScale.
    final BigDecimal scaled =
        value
            .subtract(BigDecimal.valueOf(min))
            .multiply(BigDecimal.valueOf(scaleMax - scaleMin))
            .divide(BigDecimal.valueOf(max - min), precision + 10, BigDecimal.ROUND_HALF_EVEN)
            .add(BigDecimal.valueOf(scaleMin))
            .setScale(precision, rounding);
    // At precision 0 no fraction is left, but intValueExact still throws ArithmeticException if
    // the scaled value falls outside the int range.
    if (precision == 0) {
      return new IntegerVariable(getKey(), scaled.intValueExact());
    }
    return new DoubleVariable(getKey(), scaled.toPlainString());
  }
}
