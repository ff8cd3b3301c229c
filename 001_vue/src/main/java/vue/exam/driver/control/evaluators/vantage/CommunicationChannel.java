package vue.exam.driver.control.evaluators.vantage;

/**
 * Sends IWS requests to the essay scoring service.
 *
 */
public interface CommunicationChannel {
  /**
   * Sends the request and waits for its result.
   *
   * @param request the request; its result is set when the send succeeds
   * @param timeout the time to wait for the result, in milliseconds
   * @return <code>true</code> if the request was answered within the timeout
   */
  boolean send(IWSRequest request, long timeout);
}
