/*
 * Holds the review state for one video: groups of frame ranges, a value per range key, and the
 * media player. After a player is set, loadPlayerInfo caches its frame data and buildSegments
 * turns the player's start and end bounds plus the group ranges into an ordered segment list that
 * the next- and previous-stop methods walk. getGroupAt and getItemAt locate the range under a
 * frame; the placeholder resolvers call back into them, and fillPlaceholders splices their output
 * into a template. A static cancelled flag, read once per call, cuts loops short.
 */
package vue.exam.driver.ui.components.videoreview;

import com.dorlera.mediaplayer.IMediaPlayer;
import com.dorlera.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vue.exam.driver.control.items.ControlItem;
import vue.exam.driver.control.items.FrameRange;

public class VideoReviewModel {
    /**
     * Shared by all instances; each method copies it into a local at entry, so a change made
     * during a call only takes effect on the next call.
     */
    public static boolean cancelled;

    /**
     * Resolver keys, the placeholder marker and the error-message parts, always read by index
     * below.
     */
    private final static String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };
    private static final String EMPTY = "";
    private int endFrame;
    private final Map<String, PlaceholderResolver> resolvers = new HashMap<String, PlaceholderResolver>();
    private String frameRate;
    private static final int ZERO_VALUE = 0;
    private String label;
    private IMediaPlayer player;
    /**
     * Filled by buildSegments: first a lead-in segment, then group ranges in group order, then a
     * tail segment; the stop-frame scans treat this list order as frame order.
     */
    private List<Segment> segments = new ArrayList<Segment>();
    private final List<ControlItem> groups;
    private final Map<String, String> itemValues;
    private int startFrame;
    private int totalFrames;

    /**
     * Unmasks a stored string: each char is XORed with a rolling five-value key.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The group list and value map are kept by reference, not copied; setPlayer must be called
     * before buildSegments, loadPlayerInfo or the stop-frame methods.
     */
    public VideoReviewModel(final List<ControlItem> itemGroups, final Map<String, String> itemValues, final String label) {
        this.groups = itemGroups;
        this.itemValues = itemValues;
        this.label = label;
        this.initResolvers();
    }

    /**
     * Each key maps to a resolver that reads back from this model, so resolvers see the groups and
     * values as they are at resolve time.
     */
    private void initResolvers() {
        final VideoReviewModel vm = this;
        this.resolvers.put(VideoReviewModel.strings[4], new GroupNameResolver(vm));
        this.resolvers.put(VideoReviewModel.strings[2], new ItemKeyResolver(vm));
        this.resolvers.put(VideoReviewModel.strings[1], new ItemNameResolver(vm));
        this.resolvers.put(VideoReviewModel.strings[3], new StartFrameResolver(vm));
        this.resolvers.put(VideoReviewModel.strings[5], new EndFrameResolver(vm));
        this.resolvers.put(VideoReviewModel.strings[0], new ItemValueResolver(vm));
    }

    /**
     * Appends without clearing, so each call adds another full set; the lead-in segment spans
     * frame 0 to the player's start frame and the tail spans the player's end frame to the last
     * frame index. When the flag was set at entry, only the first range of each group is added.
     */
    public void buildSegments() {
        final boolean cancelledTmp = VideoReviewModel.cancelled;
        int lastEndFrame = this.player.getStartFrame();
        this.segments.add(new Segment(0, lastEndFrame, null));
        outer:
        for (final ControlItem controlItem : this.groups) {
            List<FrameRange> ranges = controlItem.getRanges();
            for (FrameRange range : ranges) {
                this.segments.add(new Segment(range.getStartFrame(), range.getEndFrame(), range));
                if (cancelledTmp)
                    continue outer;
                if (cancelledTmp) {
                    break;
                }
            }
            if (cancelledTmp) {
                break;
            }
        }
        lastEndFrame = this.player.getEndFrame();
        this.segments.add(new Segment(lastEndFrame, this.player.getTotalFrames() - 1, null));
    }

    /**
     * Returns an empty string when no range covers the frame, and the template unchanged when the
     * flag was set and the template is non-empty. Otherwise text between markers is copied as is,
     * and each key found from a marker through its closing position picks a resolver whose output
     * replaces it; an unknown key throws a RuntimeException that quotes the key and the template.
     */
    public String fillPlaceholders(final int currentFrame, final String defaultValue) {
        boolean cancelledTmp = cancelled;
        final FrameRange item = this.getItemAt(currentFrame);
        if (item == null) {
            return EMPTY;
        }
        int i = 0;
        final int n = defaultValue.length();
        final StringBuilder sb = new StringBuilder();
        while (i < n) {
            if (cancelledTmp)
                return defaultValue;
            final int pos = defaultValue.indexOf(VideoReviewModel.strings[6], i);
            if (pos < 0) {
                sb.append(defaultValue.substring(i));
                i = n;
                if (!cancelledTmp)
                    continue;
            }
            sb.append(defaultValue.substring(i, pos));
            final int end = defaultValue.indexOf("", i);
            if (end < 0) {
                throw new RuntimeException(VideoReviewModel.strings[8] + defaultValue + "");
            }
            final String key = defaultValue.substring(pos, end + 1);
            final PlaceholderResolver resolver = this.resolvers.get(key);
            if (resolver == null) {
                throw new RuntimeException(VideoReviewModel.strings[7] + key + VideoReviewModel.strings[9] + defaultValue + "");
            }
            sb.append(resolver.resolve(currentFrame));
            i = end + 1;
            if (cancelledTmp)
                break;
        }
        return sb.toString();
    }

    public int getEndFrame() {
        return this.endFrame;
    }

    /**
     * Overlaps are settled by group order: the first group with a range at the frame wins, and
     * that group's own range lookup supplies the item.
     */
    public FrameRange getItemAt(final int frame) {
        final ControlItem controlItem = this.getGroupAt(frame);
        return (controlItem == null) ? null : controlItem.getRangeAt(frame);
    }

    public String getFrameRate() {
        return this.frameRate;
    }

    public String getLabel() {
        return this.label;
    }

    public IMediaPlayer getPlayer() {
        return this.player;
    }

    /**
     * Linear scan in list order; returns the first containing segment, so a frame shared by two
     * adjacent segments maps to the earlier one, and null when none contains it.
     */
    public Segment getSegmentAt(final int frame) {
        boolean cancelledTmp = cancelled;
        for (final Segment segment : this.segments) {
            if (segment.containsFrame(frame)) {
                return segment;
            }
            if (cancelledTmp)
                break;
        }
        return null;
    }

    public List<Segment> getSegments() {
        return this.segments;
    }

    /**
     * Frames in the lead-in segment other than the start frame jump to the start frame. Otherwise
     * the scan skips segments that end before the current frame: inside a segment it returns the
     * next segment's start, in a gap it returns the start of the segment after the gap, and
     * reaching the last segment returns the last frame index. Example with segments 0-100,
     * 150-200, 300-400, 400-999 and frame 250: segments 0 and 1 end before it, segment 2 does not,
     * so the result is 300.
     */
    public int getNextStopFrame() {
        boolean cancelledTmp = cancelled;
        final int currentFrame = this.player.getCurrentFrame();
        int i = 0;
        int j = this.segments.size() - 1;
        int stopIndex = 0;
        if (this.segments.get(0).containsFrame(currentFrame) && currentFrame != this.startFrame) {
            return this.startFrame;
        }
        if (this.segments.size() == 2 && currentFrame < this.segments.get(1).getStartFrame()) {
            return this.segments.get(1).getStartFrame();
        }
        int checkedIndex;
        while (true) {
            if (this.segments.get(i).endsBefore(currentFrame)) {
                ++i;
                if (cancelledTmp) {
                    checkedIndex = i;
                    break;
                }
                if (i >= j) {
                    stopIndex = j;
                } else if (this.segments.get(i).containsFrame(currentFrame)) {
                    stopIndex = i;
                } else {
                    stopIndex = i - 1;
                    continue;
                }
            }
            checkedIndex = stopIndex;
            break;
        }
        if (checkedIndex == j) {
            return this.player.getTotalFrames() - 1;
        }
        return this.segments.get(stopIndex + 1).getStartFrame();
    }

    /**
     * Frames in the lead-in segment go to 0, and frames between it and the second segment's start
     * go to the start frame. Otherwise, from index 1, a segment starting at or after the current
     * frame makes the result the previous segment's start, and a segment containing the frame
     * makes it its own start. With segments 0-100, 150-200, 300-400: frame 250 gives 150, frame
     * 350 gives 300, and frame 300 gives 150, so stepping back from a segment's start reaches the
     * previous segment.
     */
    public int getPreviousStopFrame() {
        boolean cancelledTmp = cancelled;
        final int currentFrame = this.player.getCurrentFrame();
        int i = 0;
        int stopIndex = 0;
        if (this.segments.get(0).containsFrame(currentFrame)) {
            return 0;
        }
        if (currentFrame > this.segments.get(0).getEndFrame() && currentFrame <= this.segments.get(1).getStartFrame()) {
            return this.startFrame;
        }
        while (i < this.segments.size()) {
            ++i;
            if (this.segments.get(i).getStartFrame() == currentFrame || this.segments.get(i).startsAfter(currentFrame)) {
                stopIndex = i - 1;
                if (!cancelledTmp)
                    break;
            }
            if (!this.segments.get(i).containsFrame(currentFrame)) {
                continue;
            }
            if (cancelledTmp)
                return i;
            stopIndex = i;
            break;
        }
        return this.segments.get(stopIndex).getStartFrame();
    }

    /**
     * A null item gives an empty string, but a key missing from the value map yields whatever the
     * map's get returns, null for standard maps.
     */
    public String getItemValue(final FrameRange item) {
        return (item == null) ? EMPTY : this.itemValues.get(item.getKey());
    }

    public int getStartFrame() {
        return this.startFrame;
    }

    public int getTotalFrames() {
        return this.totalFrames;
    }

    /**
     * Groups are tried in list order and the first with a range at the frame is returned; null
     * means no group covers it.
     */
    public ControlItem getGroupAt(final int frame) {
        boolean cancelledTmp = cancelled;
        for (final ControlItem group : this.groups) {
            if (group.getRangeAt(frame) != null) {
                return group;
            }
            if (cancelledTmp)
                break;
        }
        return null;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setPlayer(final IMediaPlayer player) {
        this.player = player;
    }

    /**
     * Caches the player's counts and bounds, and stores the frame rate as formatted text rather
     * than a number, so getters read these cached values even if the player changes later.
     */
    public void loadPlayerInfo() {
        this.totalFrames = this.player.getTotalFrames();
        this.frameRate = NumberUtil.formatDouble(this.player.getVideoFrameRate(), 2);
        this.startFrame = this.player.getStartFrame();
        this.endFrame = this.player.getEndFrame();
    }
}
