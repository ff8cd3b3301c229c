package vue.exam.driver.state.event;

import vue.exam.core.state.Event;

/**
 * Starts the initial review.
 */
public class InitialReviewEvent extends Event {
    public InitialReviewEvent() {
        super("initialReview"); //$NON-NLS-1$
    }
}
