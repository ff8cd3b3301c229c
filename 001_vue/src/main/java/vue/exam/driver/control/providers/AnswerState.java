package vue.exam.driver.control.providers;

/**
 * The pattern of the answers given so far in an adaptive section.
 *
 */
public enum AnswerState {
  /** No item is answered yet. */
  INITIAL,
  /** Every item answered is correct. */
  ALL_CORRECT,
  /** Every item answered is incorrect. */
  ALL_INCORRECT,
  /** Some items answered are correct and some incorrect. */
  MIXED
}
