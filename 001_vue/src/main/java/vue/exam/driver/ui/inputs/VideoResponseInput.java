package vue.exam.driver.ui.inputs;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of a video at which the candidate responded: the frame shown and the time of each response, in order.
 */
public class VideoResponseInput implements InputDescriptor {

    private static final long serialVersionUID = 1L;

    private final List<Integer> frameNumbers = new ArrayList<Integer>();

    private final List<Long> responseTimesInMs = new ArrayList<Long>();

    /**
     * No response yet.
     */
    public VideoResponseInput() {
    }

    /**
     * @param playPosition the frame shown at the first response.
     */
    public VideoResponseInput(final long playPosition) {
        addTime(playPosition);
    }

    /**
     * Records a response at the given frame, made now.
     *
     * @param playPosition the frame shown.
     */
    public void addTime(final long playPosition) {
        frameNumbers.add(Integer.valueOf((int) playPosition));
        responseTimesInMs.add(Long.valueOf(System.currentTimeMillis()));
    }

    public int getResponseCount() {
        return frameNumbers.size();
    }

    public List<Integer> getFrameNumbers() {
        return frameNumbers;
    }

    public List<Long> getResponseTimesInMs() {
        return responseTimesInMs;
    }

    @Override
    public String toString() {
        return frameNumbers.toString();
    }
}
