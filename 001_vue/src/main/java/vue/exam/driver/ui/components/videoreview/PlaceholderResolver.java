package vue.exam.driver.ui.components.videoreview;

/**
 * Gives the value of one placeholder of a review dialog's text, at a frame of the video.
 */
interface PlaceholderResolver {

    /**
     * @param currentFrame the frame shown.
     * @return the placeholder's value at that frame.
     */
    String resolve(int currentFrame);
}
