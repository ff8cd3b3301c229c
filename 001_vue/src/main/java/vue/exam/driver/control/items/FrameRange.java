package vue.exam.driver.control.items;

/**
 * A range of frames of a video response window, with the result a response within it gives.
 *
 */
public final class FrameRange {
  private final int startFrame;
  private final int endFrame;
  private final String resultIdentifier;
  private final String label;

  /**
   * Constructor.
   *
   * @param startFrame the first frame
   * @param endFrame the last frame
   * @param resultIdentifier the identifier of the result
   * @param label the label of the range, the value of a response within it
   */
  FrameRange(final int startFrame, final int endFrame, final String resultIdentifier, final String label) {
    this.startFrame = startFrame;
    this.endFrame = endFrame;
    this.resultIdentifier = resultIdentifier;
    this.label = label;
  }

  /** @return the first frame */
  public int getStartFrame() {
    return startFrame;
  }

  /** @return the last frame */
  public int getEndFrame() {
    return endFrame;
  }

  /** @return the identifier of the result */
  public String getResultIdentifier() {
    return resultIdentifier;
  }

  /** Same as {@link #getResultIdentifier()}. */
  public String getKey() {
    return resultIdentifier;
  }

  /** @return the label of the range */
  public String getName() {
    return label;
  }

  /** @return the value of a response within the range: its label */
  public String getValue() {
    return label;
  }

  /**
   * Returns <code>true</code> if the frame lies in the range.
   *
   * @param frame the frame
   * @return <code>true</code> if it lies in the range
   */
  boolean contains(final int frame) {
    return frame >= startFrame && frame <= endFrame;
  }

  /** @return the range written as label[start-end] */
  public String getDescription() {
    return label + '[' + startFrame + '-' + endFrame + ']';
  }
}
