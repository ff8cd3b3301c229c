package vue.exam.driver.control.evaluators;

import com.dorlera.util.StringUtil;

/**
 * The handling of white space in a string response before it is compared with its key.
 *
 */
public enum WhiteSpace {
  /** The response is compared as given. */
  PRESERVE("Preserve"),
  /** Runs of white space are collapsed to one space and the ends trimmed. */
  NORMALIZE("Normalize"),
  /** All white space is removed. */
  REMOVE_ALL("Remove All"),
  /** Leading and trailing white space is removed. */
  REMOVE_LEADING_AND_TRAILING("Remove Leading And Trailing");

  private final String label;

  WhiteSpace(final String label) {
    this.label = label;
  }

  /**
   * Returns the member named by the given string, comparing letters only and ignoring case, so
   * that "Remove All", "removeAll" and "REMOVE_ALL" name the same member.
   *
   * @param value the name, or null for {@link #PRESERVE}
   * @return the member
   * @throws IllegalArgumentException if no member has that name
   */
  public static WhiteSpace selectorFromString(final String value) {
    if (value == null) {
      return PRESERVE;
    }
    final String wanted = lettersOf(value);
    for (final WhiteSpace member : values()) {
      if (lettersOf(member.label).equals(wanted)) {
        return member;
      }
    }
    throw new IllegalArgumentException(value);
  }

  /**
   * Applies this handling to a string.
   *
   * @param value the string, may be null
   * @return the string with its white space handled, or null
   */
  public String applyStrategy(final String value) {
    if (value == null) {
      return null;
    }
    switch (this) {
      case NORMALIZE:
        return StringUtil.normalizeWhitespace(value);
      case REMOVE_ALL:
        return value.replaceAll("\\s+", "");
      case REMOVE_LEADING_AND_TRAILING:
        return value.trim();
      default:
        return value;
    }
  }

  private static String lettersOf(final String value) {
    final StringBuilder builder = new StringBuilder(value.length());
    for (final char c : value.toCharArray()) {
      if (Character.isLetter(c)) {
        builder.append(Character.toLowerCase(c));
      }
    }
    return builder.toString();
  }

  @Override
  public String toString() {
    return label;
  }
}
