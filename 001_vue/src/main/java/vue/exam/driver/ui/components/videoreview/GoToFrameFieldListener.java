/*
 * Passes every action event on to goToFrame() of the review dialog given at construction; the
 * event's source and details are never read.
 */
package vue.exam.driver.ui.components.videoreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls {@link VideoResponseReviewDialog#goToFrame()} of the review dialog.
 */
class GoToFrameFieldListener implements ActionListener {

    final VideoResponseReviewDialog dialog;

    GoToFrameFieldListener(final VideoResponseReviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.dialog.goToFrame();
    }
}
