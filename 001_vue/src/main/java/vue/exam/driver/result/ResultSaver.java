package vue.exam.driver.result;

/**
 * Saves the results of a delivery.
 *
 */
public interface ResultSaver {
  /** Saves the results. */
  void save();
}
