package vue.exam.driver.ui.controller.windows;

/**
 * Keeps a window in step with the state behind it; a dialog whose model gives
 * one is updated whenever it gains the focus.
 */
public interface WindowController {

    /** Brings the window up to date. */
    void update();
}
