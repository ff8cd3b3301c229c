package vue.exam.results.model;

/**
 * The attributes of the elements of the results.
 *
 */
public enum ResultKey {
  /** The identifier of an item. */
  IDENTIFIER,
  /** The name of a variable. */
  NAME,
  /** The value of a variable. */
  VALUE,
  /** The time the assessment ended. */
  END_TIME
}
