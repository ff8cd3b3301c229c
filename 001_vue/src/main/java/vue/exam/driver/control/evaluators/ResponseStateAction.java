package vue.exam.driver.control.evaluators;

/**
 * An action that changes the state of an item input when a response state condition is met.
 *
 */
public interface ResponseStateAction {
  /** Applies this action to its input. */
  void perform();
}
