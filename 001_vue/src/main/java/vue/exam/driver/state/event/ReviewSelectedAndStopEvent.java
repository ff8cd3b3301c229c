package vue.exam.driver.state.event;

import vue.exam.core.state.Event;

/**
 * Starts the review of the selected items after a break.
 */
public class ReviewSelectedAndStopEvent extends Event {
    public ReviewSelectedAndStopEvent() {
        super("reviewSelectedAndStop"); //$NON-NLS-1$
    }
}
