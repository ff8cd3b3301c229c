package vue.exam.driver.control.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A response window of a video response item: its frame ranges.
 *
 */
public final class ControlItem {
  private final String label;
  private final List<FrameRange> ranges = new ArrayList<FrameRange>();

  /**
   * Constructor.
   *
   * @param label the label of the window
   */
  public ControlItem(final String label) {
    this.label = label;
  }

  /**
   * Adds a frame range.
   *
   * @param startFrame the first frame
   * @param endFrame the last frame
   * @param resultIdentifier the identifier of the range's result
   * @param rangeLabel the label of the range
   */
  public void addRange(final int startFrame, final int endFrame, final String resultIdentifier,
      final String rangeLabel) {
    ranges.add(new FrameRange(startFrame, endFrame, resultIdentifier, rangeLabel));
  }

  /**
   * Returns the range holding a frame.
   *
   * @param frame the frame
   * @return the range, or null
   */
  public FrameRange findRange(final int frame) {
    for (final FrameRange range : ranges) {
      if (range.contains(frame)) {
        return range;
      }
    }
    return null;
  }

  /** Same as {@link #findRange(int)}. */
  public FrameRange getRangeAt(final int frame) {
    return findRange(frame);
  }

  /** @return the ranges of the window */
  public List<FrameRange> getRanges() {
    return Collections.unmodifiableList(ranges);
  }

  /** @return the label of the window */
  public String getLabel() {
    return label;
  }

  /** Same as {@link #getLabel()}. */
  public String getName() {
    return label;
  }

  /** @return the window written as its label followed by its ranges */
  public String getDescription() {
    final StringBuilder description = new StringBuilder(label == null ? "" : label);
    for (final FrameRange range : ranges) {
      description.append(' ').append(range.getDescription());
    }
    return description.toString();
  }
}
