package vue.exam.driver.control.evaluators;

/**
 * Representation of a String variable for use in evaluating expressions.
 */
public final class StringVariable extends Variable
{
  private final String value;

  /**
   * Constructs a variable with the specified name and value.
   *
   * @param name the name for the variable.
   * @param value the value for the variable.
   */
  public StringVariable(final String name, final String value)
  {
    super(name);

    // equals, hashCode and compareTo all call methods on value, so null is rejected. An empty
    // string is allowed.
    if (value == null) throw new IllegalArgumentException("Null: value");

    this.value = value;
  }

  /**
   * Compares this variable's value with the value of the specified variable and indicates whether they are equal. If they
   * are not equal, the method indicates whether this variables value is less than the other variables value.
   *
   * @param o - instance of <code>StringVariable</code> being compared to.
   * @return The result of the comparison.
   * @see Comparable#compareTo(Object)
   */
  @Override
  public int compareTo(final Object o)
  {
    StringVariable variable = (StringVariable) o;
    // Case-sensitive lexicographic order by UTF-16 char values, so "Z" sorts before "a". Throws
    // ClassCastException for other variable types.
    return value.compareTo(variable.value);
  }

  /**
   * Creates a duplicate of this variable with the specified name, carrying over the value, title and sub-variables.
   *
   * @param name the new name for the duplicated variable
   * @return The duplicated variable.
   * @see Variable#copy(String)
   */
  @Override
  public Variable copy(final String name)
  {
    // The copy shares the original's sub-variable instances. Properties are not copied.
    Variable v = new StringVariable(name, this.value);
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
  public VariableType getType()
  {
    return VariableType.STRING;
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
    return value;
  }

  /**
   * Returns the value of this variable as a String.
   *
   * @return The value of this variable
   */
  public String stringValue()
  {
    return value;
  }

  /**
   * Returns the result of converting the value of this variable into a string. This method is often preferred when converting
   * a variable to a string.
   *
   * @return The result of converting the value to a string.
   * @see Variable#valueAsString()
   */
  @Override
  public String valueAsString()
  {
    return value;
  }
}
