package vue.exam.driver.ui.frame;

import javax.swing.JFrame;

/**
 * The delivery's main window, which shows the items and owns the dialogs.
 */
public interface DeliveryFrame {

    /**
     * @return the window
     */
    JFrame getFrame();

    /** Closes the window and releases its resources. */
    void release();
}
