package vue.exam.results.model;

/**
 * The elements of the results.
 *
 */
public enum ResultType {
  /** The assessment. */
  ASSESSMENT,
  /** An item. */
  ITEM,
  /** A variable. */
  VARIABLE
}
