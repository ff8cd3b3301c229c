package vue.exam.driver.ui.components.videoreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * At each tick of the progress timer, shows the progress of the playback on the review dialog.
 */
class ProgressTimerListener implements ActionListener {

    final VideoResponseReviewDialog dialog;

    ProgressTimerListener(final VideoResponseReviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.dialog.updateProgressDetails();
    }
}
