package vue.exam.driver.ui.frame;

/**
 * The frame component that shows the time remaining.
 */
public interface TimerDisplay {

    /** Shows the time remaining, expanding the display if it is collapsed. */
    void showTimeRemaining();

    /** Updates the display to the current time. */
    void refresh();
}
