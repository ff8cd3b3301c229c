package vue.exam.driver.control.evaluators;

/**
 * Representation of an integer variable for use in evaluating expressions.
 */
public final class IntegerVariable extends Variable {

  private final Integer value;

  /**
   * Constructs a variable with the specified name and string value. The string
   * value must be constructed from the value of a valid integer.
   *
   * @param name the name of the variable.
   * @param stringValue the value of the variable.
   */
  public IntegerVariable(final String name, final String stringValue) {
    super(name);

    if (stringValue == null) {
      throw new IllegalArgumentException("Null: stringValue");
    }
    // Integer.valueOf accepts only an optional sign and decimal digits. "1.5", "" or a value
    // outside the int range throws NumberFormatException.
    value = Integer.valueOf(stringValue);
  }

  /**
   * Constructs a variable with the specified name and Integer value.
   *
   * @param name -- the name for the variable.
   * @param value -- the value for the variable.
   */
  private IntegerVariable(final String name, final Integer value) {
    // Reached only from copy, which passes the existing non-null value.
    super(name);

    if (value == null) {
      throw new IllegalArgumentException("Null: value");
    }
    this.value = value;
  }

  /**
   * Constructs a variable with the specified name and primitive integer value.
   *
   * @param name the name for the variable.
   * @param value the value for the variable value.
   */
  public IntegerVariable(final String name, final int value) {
    super(name);

    this.value = Integer.valueOf(value);
  }

  /**
   * Compares this variable's value with the value of the specified variable and indicates whether they are equal. If they
   * are not equal, the method indicates whether this variables value is less than the other variables value.
   *
   * @param o - instance of <code>IntegerVariable</code> being compared to.
   * @return The result of the comparison.
   * @see Comparable#compareTo(Object)
   */
  @Override
  public int compareTo(final Object o) {
    IntegerVariable variable = (IntegerVariable) o;
    // Numeric order. Throws ClassCastException when o is not an IntegerVariable.
    return value.compareTo(variable.value);
  }

  /**
   * Creates a duplicate of this variable with the specified name, carrying over the value, title and sub-variables.
   *
   * @param name the new name for the variable.
   * @return The duplicated variable
   * @see Variable#copy(String)
   */
  @Override
  public Variable copy(final String name) {
    // The copy shares the original's sub-variable instances. Properties are not copied.
    Variable v = new IntegerVariable(name, this.value);
    v.setTitle(getTitle());
    v.addAllSubVariables(getSubVariables());
    return v;
  }

  /**
   * Returns the type of this variable.
   *
   * @return The type of this variable.
   * @see Variable#getType()
   */
  @Override
  public VariableType getType() {
    return VariableType.INTEGER;
  }

  /**
   * Returns the primitive value of this variable.
   *
   * @return The value of this variable.
   */
  public int intValue() {
    return value.intValue();
  }

  /**
   * Returns the object value of this variable.
   *
   * @return The object value for this variable.
   * @see Variable#objectValue()
   */
  @Override
  public Object objectValue() {
    // equals and hashCode rely on this Integer, so variables with the same name and value are
    // equal whatever their titles or sub-variables.
    return value;
  }

  /**
   * Returns the result of converting the value of this variable into a string.
   *
   * @return The result of converting the value to a string.
   * @see Variable#valueAsString()
   */
  @Override
  public String valueAsString() {
    return value.toString();
  }
}
