package vue.exam.driver.ui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;

/**
 * Lets a thread wait until a dialog has been closed.
 */
public class LatchWindowListener extends WindowAdapter {

    private final CountDownLatch closed = new CountDownLatch(1);

    @Override
    public void windowClosed(final WindowEvent e) {
        e.getWindow().removeWindowListener(this);
        closed.countDown();
    }

    /**
     * Waits until the dialog has been closed.
     * @throws InterruptedException if the waiting thread is interrupted
     */
    public void await() throws InterruptedException {
        closed.await();
    }
}
