/*
 * Serves as its own delivery frame: an undecorated window that hands itself out and is hidden,
 * then disposed, on release.
 */
package vue.exam.driver.ui.frame;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * The delivery frame: an undecorated window the candidate cannot close.
 */
public class DefaultFrame extends JFrame implements DeliveryFrame {

    private static final long serialVersionUID = 1L;

    public DefaultFrame() {
        setUndecorated(true);
        // Closing it from the system does nothing, so the window stays until release().
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    @Override
    public JFrame getFrame() {
        return this;
    }

    @Override
    public void release() {
        setVisible(false);
        dispose();
    }
}
