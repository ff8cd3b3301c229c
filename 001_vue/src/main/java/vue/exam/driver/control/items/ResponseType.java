package vue.exam.driver.control.items;

/**
 * The type of the values of a response, as named by an item's response type attribute.
 *
 */
public enum ResponseType {
  /** Free text. */
  STRING("string"),
  /** The identifier of a choice. */
  LOGICAL_IDENTIFIER("logical_identifier"),
  /** A whole number. */
  INTEGER("integer"),
  /** A decimal number. */
  DECIMAL("decimal");

  private final String label;

  ResponseType(final String label) {
    this.label = label;
  }

  /**
   * Returns the member whose label or name equals the given string, ignoring case.
   *
   * @param value the string
   * @return the member
   * @throws IllegalArgumentException if no member is so named
   */
  public static ResponseType fromString(final String value) {
    for (final ResponseType type : values()) {
      if (type.label.equalsIgnoreCase(value) || type.name().equalsIgnoreCase(value)) {
        return type;
      }
    }
    throw new IllegalArgumentException(value);
  }

  @Override
  public String toString() {
    return label;
  }
}
