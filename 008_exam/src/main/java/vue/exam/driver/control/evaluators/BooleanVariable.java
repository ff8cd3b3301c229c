package vue.exam.driver.control.evaluators;

/**
 * Representation of a Boolean variable for use in evaluating expressions.
 */
public final class BooleanVariable extends Variable {

  private final Boolean value;

  /**
   * Constructs a variable with the specified name and string value. The string
   * value is converted to an appropriate Boolean value based the output of
   * <code>Boolean.valueOf(String)</code>.
   *
   * @param name the name of the variable.
   * @param value the value of the variable.
   */
  public BooleanVariable(final String name, final String value) {
    super(name);

    // Boolean.valueOf(String) gives true only for "true" in any case. null, "yes" and "1" all give
    // false.
    this.value = Boolean.valueOf(value);
  }

  /**
   * Constructs a variable with the specified name and Boolean value.
   *
   * @param name the name of the variable.
   * @param value the value of the variable.
   */
  private BooleanVariable(final String name, final Boolean value) {
    // Called only from copy, which passes the non-null value of an existing variable, so value is
    // never null.
    super(name);

    this.value = value;
  }

  /**
   * Constructs a variable with the specified name and primitive boolean value.
   *
   * @param name the name of the variable.
   * @param value the value of the variable.
   */
  public BooleanVariable(final String name, final boolean value) {
    super(name);

    this.value = Boolean.valueOf(value);
  }

  /**
   * Returns the boolean value of this variable.
   *
   * @return The value of this variable as a primitive <code>boolean</code>.
   */
  boolean booleanValue() {
    return value.booleanValue();
  }

  /**
   * Compares this variable's value with the value of the specified variable and indicates whether they are equal. If they
   * are not equal, the method indicates whether this variables value is less than the other variables value.
   *
   * @param o - instance of <code>BooleanVariable</code> being compared to.
   * @return The result of the comparison.
   * @see Comparable#compareTo(Object)
   */
  @Override
  public int compareTo(final Object o) {
    // Throws ClassCastException when o is not a BooleanVariable.
    BooleanVariable variable = (BooleanVariable) o;
    int result = 0;
    if (value.equals(variable.value) == false) {
      // false orders before true: true compared with false gives 1, and false compared with true
      // gives -1.
      result = value.booleanValue() ? 1 : -1;
    }
    return result;
  }

  /**
   * Creates a duplicate of this variable with the specified name, carrying over the value, title and sub-variables.
   *
   * @param name the name used for the new variable.
   * @return The duplicated variable.
   */
  @Override
  public Variable copy(final String name) {
    // The copy shares the original's sub-variable instances rather than copies of them. Properties
    // are not carried over.
    Variable v = new BooleanVariable(name, this.value);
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
    return VariableType.BOOLEAN;
  }

  /**
   * Returns the object value of this variable.
   *
   * @return The object value for this variable.
   * @see Variable#objectValue()
   */
  @Override
  public Object objectValue() {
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
