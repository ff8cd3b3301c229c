package vue.exam.driver.state.event;

import vue.exam.core.state.Event;

/**
 * Starts the review of the incomplete items after a break.
 */
public class ReviewIncompleteAndStopEvent extends Event {
    public ReviewIncompleteAndStopEvent() {
        super("reviewIncompleteAndStop"); //$NON-NLS-1$
    }
}
