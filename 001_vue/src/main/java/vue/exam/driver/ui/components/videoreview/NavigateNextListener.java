/*
 * Turns each action event into a call of navigateNext() on the one dialog fixed at construction,
 * without reading the event's source or details.
 */
package vue.exam.driver.ui.components.videoreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls {@link VideoResponseReviewDialog#navigateNext()} of the review dialog.
 */
class NavigateNextListener implements ActionListener {

    final VideoResponseReviewDialog dialog;

    NavigateNextListener(final VideoResponseReviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.dialog.navigateNext();
    }
}
