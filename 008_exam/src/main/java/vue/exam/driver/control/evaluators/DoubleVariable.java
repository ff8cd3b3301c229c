package vue.exam.driver.control.evaluators;

import java.math.BigDecimal;

/**
 * Variable for representing a decimal (or floating-point) value.
 */
public final class DoubleVariable extends Variable
{
  /**
   * Held as a BigDecimal so that the scale written in the input is kept for display.
   */
  private final BigDecimal value;

  /**
   * Constructs a variable with the specified name and object value. The object
   * is expected to be a Double object.
   * @param name the name of the variable
   * @param value -- the value of the variable.
   */
  private DoubleVariable(final String name, final Double value)
  {
    super(name);

    if (value == null) throw new IllegalArgumentException("Null: value");

    // Going through Double.toString keeps the short decimal form, e.g. 0.1 stays 0.1 rather than
    // the long binary expansion that new BigDecimal(double) would give.
    this.value = new BigDecimal(value.toString());
  }

  /**
   * Constructs a variable with the specified name and string value. The string
   * is expected to be in a format that can be parsed by
   * <code>new BigDecimal(String)</code> to create the value of this object.
   * A value without decimal places is given a scale of one.
   * @param name the name of the variable.
   * @param stringValue -- the value of the variable.
   */
  public DoubleVariable(final String name, final String stringValue)
  {
    super(name);

    if (stringValue == null) throw new IllegalArgumentException("Null: stringValue");

    BigDecimal val = new BigDecimal(stringValue);
    // For example, "5" becomes 5.0 with scale one, while "5.25" and "5.00" keep their own scale.
    // Text that BigDecimal cannot parse throws NumberFormatException.
    value = val.scale() == 0 ? val.setScale(1) : val;
  }

  /**
   * Constructs a variable with the specified name and primitive double value.
   * @param name the name of the variable.
   * @param value the value of the variable.
   */
  public DoubleVariable(final String name, final double value)
  {
    super(name);
    this.value = new BigDecimal(Double.toString(value));
  }

  /**
   * Compares this variable's value with the value of the specified variable and indicates whether they are equal. If they
   * are not equal, the method indicates whether this variables value is less than the other variables value.
   *
   * @param o - instance of <code>DoubleVariable</code> being compared to.
   * @return The result of the comparison.
   * @see Comparable#compareTo(Object)
   */
  @Override
  public int compareTo(final Object o)
  {
    DoubleVariable variable = (DoubleVariable) o;
    // BigDecimal.compareTo ignores scale, so 5.0 and 5.00 compare as equal. Throws
    // ClassCastException when o is not a DoubleVariable.
    return value.compareTo(variable.value);
  }

  /**
   * Creates a duplicate of this variable with the specified name, carrying over the value, title and sub-variables.
   *
   * @see Variable#copy(String)
   */
  @Override
  public Variable copy(final String name)
  {
      // BigDecimal.toString round-trips the numeric value, so the copy holds the same number.
      // Properties are not carried over.
      Variable v = new DoubleVariable(name, this.value.toString());
      v.setTitle(getTitle());
      v.addAllSubVariables(getSubVariables());
      return v;
  }

  /**
   * Returns the primitive double value of this variable.
   * @return The value as a primitive <code>double</code>.
   */
  public double doubleValue()
  {
    return value.doubleValue();
  }

  /**
   * Returns the type of this variable.
   *
   * @return The type of this variable.
   * @see Variable#getType()
   */
  @Override
  public VariableType getType()
  {
    return VariableType.DOUBLE;
  }

  /**
   * Returns the object value of this variable.
   *
   * @return The object value for this variable.
   * @see Variable#objectValue()
   */
  @Override
  public Object objectValue()
  {
    // 5.0 and 5.00 both give the Double 5.0, so equals and hashCode treat them as the same value.
    return Double.valueOf(value.toString());
  }

  /**
   * Returns the result of converting the value of this variable into a string.
   *
   * @return The result of converting the value to a string.
   * @see Variable#valueAsString()
   */
  @Override
  public String valueAsString()
  {
    // If there are two or more digits beyond the decimal point, trailing zeros are discarded, keeping one decimal place.
    return (value.scale() > 1) ? value.stripTrailingZeros().setScale(Math.max(1, value.stripTrailingZeros().scale())).toPlainString()
                               : value.toString();
  }
}
