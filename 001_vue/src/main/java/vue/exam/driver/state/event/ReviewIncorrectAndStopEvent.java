package vue.exam.driver.state.event;

import vue.exam.core.state.Event;

/**
 * Starts the review of the incorrect items after a break.
 */
public class ReviewIncorrectAndStopEvent extends Event {
    public ReviewIncorrectAndStopEvent() {
        super("reviewIncorrectAndStop"); //$NON-NLS-1$
    }
}
