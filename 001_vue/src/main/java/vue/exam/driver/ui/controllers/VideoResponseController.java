package vue.exam.driver.ui.controllers;

/**
 * The controller of a video response item, told by the item's playback how
 * the candidate's response and its review went.
 */
public interface VideoResponseController {

    /**
     * @return whether the candidate reviews a recorded response instead of giving one
     */
    boolean isReviewMode();

    /** The video played to its end: the response is complete. */
    void finishResponse();

    /** The candidate left the response before the video ended. */
    void exitResponse();

    /** The candidate finished reviewing the response. */
    void reviewCompleted();
}
