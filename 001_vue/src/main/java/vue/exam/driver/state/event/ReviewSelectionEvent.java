package vue.exam.driver.state.event;

import vue.exam.core.state.Event;

/**
 * Shows the review selection.
 */
public class ReviewSelectionEvent extends Event {
    public ReviewSelectionEvent() {
        super("reviewSelection"); //$NON-NLS-1$
    }
}
