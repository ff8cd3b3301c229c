package vue.exam.driver.control.items;

/**
 * A response of a video response item: the frame and time of the response, and the window
 * and result it fell in.
 *
 */
public final class ResponseEntry {
  private final int frameNumber;
  private final long responseTime;
  private final String resultIdentifier;
  private final String windowLabel;
  private final String value;

  /**
   * Constructor.
   *
   * @param frameNumber the frame of the response
   * @param responseTime the time of the response, in milliseconds
   * @param resultIdentifier the identifier of the result, or null outside every window
   * @param windowLabel the label of the window, empty outside every window
   * @param value the value of the result, empty outside every window
   */
  public ResponseEntry(final int frameNumber, final long responseTime, final String resultIdentifier,
      final String windowLabel, final String value) {
    this.frameNumber = frameNumber;
    this.responseTime = responseTime;
    this.resultIdentifier = resultIdentifier;
    this.windowLabel = windowLabel;
    this.value = value;
  }

  /** @return the frame of the response */
  public int getFrameNumber() {
    return frameNumber;
  }

  /** @return the time of the response, in milliseconds */
  public long getResponseTime() {
    return responseTime;
  }

  /** Same as {@link #getResponseTime()}. */
  public long getTimestamp() {
    return responseTime;
  }

  /** @return the identifier of the result, or null */
  public String getResultIdentifier() {
    return resultIdentifier;
  }

  /** @return the label of the window */
  public String getWindowLabel() {
    return windowLabel;
  }

  /** @return the value of the result */
  public String getValue() {
    return value;
  }
}
