package vue.exam.driver.ui.frame.component;

/**
 * Keeps the frame components (buttons, labels, timer) in step with the item
 * the frame shows.
 */
public interface FrameComponentMediator {

    /** Updates every frame component for the item now shown. */
    void refresh();
}
