package vue.exam.driver.state.event;

import vue.exam.core.state.Event;

/**
 * Starts the initial review after a break.
 */
public class InitialReviewAndStopEvent extends Event {
    public InitialReviewAndStopEvent() {
        super("initialReviewAndStop"); //$NON-NLS-1$
    }
}
