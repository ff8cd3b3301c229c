package vue.exam.driver.control.providers;

import vue.exam.driver.control.evaluators.DoubleVariable;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableType;

/**
 * Keeps a numeric variable within the bounds declared for it.
 *
 */
public final class VariableAdjuster {
  private final Double min;
  private final Double max;
  private final VariableType type;

  /**
   * Creates an adjuster.
   *
   * @param type the declared type of the variable, may be null (the variable's own type decides)
   * @param min the lower bound, or null for none
   * @param max the upper bound, or null for none
   */
  public VariableAdjuster(final VariableType type, final String min, final String max) {
    this.min = min == null ? null : Double.valueOf(min);
    this.max = max == null ? null : Double.valueOf(max);
    this.type = type;
  }

  /**
   * Returns the variable with its value raised to the lower bound or lowered to the upper bound
   * when it lies outside them; other variables are returned unchanged.
   *
   * @param variable the variable
   * @return the adjusted variable
   */
  public Variable adjust(final Variable variable) {
    if (variable == null || (min == null && max == null)) {
      return variable;
    }
    final VariableType actual = type != null ? type : variable.getType();
    if (!VariableType.INTEGER.equals(actual) && !VariableType.DOUBLE.equals(actual)) {
      return variable;
    }
    final double value = Double.parseDouble(variable.valueAsString());
    double bounded = value;
    if (min != null && bounded < min.doubleValue()) {
      bounded = min.doubleValue();
    }
    if (max != null && bounded > max.doubleValue()) {
      bounded = max.doubleValue();
    }
    if (bounded == value) {
      return variable;
    }
    final Variable result;
    if (VariableType.INTEGER.equals(actual)) {
      result = new IntegerVariable(variable.getName(), (int) Math.round(bounded));
    } else {
      result = new DoubleVariable(variable.getName(), bounded);
    }
    result.setTitle(variable.getTitle());
    result.addAllSubVariables(variable.getSubVariables());
    return result;
  }
}
