package vue.exam.driver.control.evaluators.vantage;

/**
 * A request to the essay scoring service.
 *
 */
public interface IWSRequest {
  /**
   * Sets the text of the essay to score.
   *
   * @param text the essay text
   */
  void setEssayText(String text);

  /**
   * Returns the result of the request once it has been sent.
   *
   * @return the result
   */
  IWSResponse getResult();
}
