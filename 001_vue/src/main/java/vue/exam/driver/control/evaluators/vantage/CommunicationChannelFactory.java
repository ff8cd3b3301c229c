package vue.exam.driver.control.evaluators.vantage;

/**
 * Makes communication channels to the essay scoring service.
 *
 */
public interface CommunicationChannelFactory {
  /**
   * Makes a channel.
   *
   * @return the channel
   */
  CommunicationChannel makeChannel();
}
