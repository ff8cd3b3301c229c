/*
 * Turns each action event into a call of navigatePrevious() on the one dialog fixed at
 * construction; nothing about the event, such as its source, is read.
 */
package vue.exam.driver.ui.components.videoreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls {@link VideoResponseReviewDialog#navigatePrevious()} of the review dialog.
 */
class NavigatePreviousListener implements ActionListener {

    final VideoResponseReviewDialog dialog;

    NavigatePreviousListener(final VideoResponseReviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.dialog.navigatePrevious();
    }
}
