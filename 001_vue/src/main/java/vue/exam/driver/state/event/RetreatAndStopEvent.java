package vue.exam.driver.state.event;

import vue.exam.core.state.Event;

/**
 * Moves the delivery to the previous item after a break.
 */
public class RetreatAndStopEvent extends Event {
    public RetreatAndStopEvent() {
        super("retreatAndStop"); //$NON-NLS-1$
    }
}
