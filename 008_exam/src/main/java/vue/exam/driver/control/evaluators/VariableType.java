package vue.exam.driver.control.evaluators;

/**
 * The data types a variable can hold.
 */
public enum VariableType {
  INTEGER("Integer") {
    @Override
    public Variable makeVariable(final String name, final String value) {
      return new IntegerVariable(name, value);
    }
  },
  DOUBLE("Double") {
    @Override
    public Variable makeVariable(final String name, final String value) {
      return new DoubleVariable(name, value);
    }
  },
  STRING("String") {
    @Override
    public Variable makeVariable(final String name, final String value) {
      return new StringVariable(name, value);
    }
  },
  BOOLEAN("Boolean") {
    @Override
    public Variable makeVariable(final String name, final String value) {
      return new BooleanVariable(name, value);
    }
  };

  private final String label;

  VariableType(final String label) {
    this.label = label;
  }

  /**
   * @return the display name of the type.
   */
  public String getLabel() {
    return label;
  }

  /**
   * Creates a variable of this type.
   *
   * @param name the name of the variable.
   * @param value the value as text, parsed as this type requires.
   * @return the new variable.
   */
  public abstract Variable makeVariable(String name, String value);
}
