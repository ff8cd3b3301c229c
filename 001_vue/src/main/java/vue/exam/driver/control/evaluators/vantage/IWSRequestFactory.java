package vue.exam.driver.control.evaluators.vantage;

/**
 * Makes requests to the essay scoring service.
 *
 */
public interface IWSRequestFactory {
  /**
   * Makes a request.
   *
   * @param command the command of the request
   * @param promptCode the identifier of the prompt
   * @return the request
   */
  IWSRequest makeRequest(String command, String promptCode);
}
