package vue.exam.driver.state.event;

import vue.exam.core.state.Event;

/**
 * Shows the review selection after a break.
 */
public class ReviewSelectionAndStopEvent extends Event {
    public ReviewSelectionAndStopEvent() {
        super("reviewSelectionAndStop"); //$NON-NLS-1$
    }
}
