/*
 * Immutable span of frames, optionally tied to a frame range, which the model lists in order and
 * probes with these helpers to find where the current frame lies.
 */
package vue.exam.driver.ui.components.videoreview;

import vue.exam.driver.control.items.FrameRange;

public final class Segment {
    private final int endFrame;
    private final FrameRange item;
    private final int startFrame;

    public Segment(final int start, final int end, final FrameRange item) {
        this.startFrame = start;
        this.endFrame = end;
        this.item = item;
    }

    /**
     * Both bounds are inclusive, so Segment(10, 20, r) contains frames 10 and 20 but not 9 or 21.
     */
    public boolean containsFrame(final int frameIndex) {
        return this.startFrame <= frameIndex && this.endFrame >= frameIndex;
    }

    public int getEndFrame() {
        return this.endFrame;
    }

    public FrameRange getItem() {
        return this.item;
    }

    public int getStartFrame() {
        return this.startFrame;
    }

    public boolean startsAfter(final int frameIndex) {
        return this.startFrame > frameIndex;
    }

    public boolean endsBefore(final int frameIndex) {
        return this.endFrame < frameIndex;
    }
}
