package vue.exam.driver.state.event;

import vue.exam.core.state.Event;

/**
 * Stops the delivery for a break called by the administrator.
 */
public class AdminStopBreakEvent extends Event {
    public AdminStopBreakEvent() {
        super("adminStopBreak"); //$NON-NLS-1$
    }
}
