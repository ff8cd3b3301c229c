package vue.exam.driver.state.event;

import vue.exam.core.state.Event;

/**
 * Stops the delivery for an unscheduled break.
 */
public class UnscheduledBreakEvent extends Event {
    public UnscheduledBreakEvent() {
        super("unscheduledBreak"); //$NON-NLS-1$
    }
}
