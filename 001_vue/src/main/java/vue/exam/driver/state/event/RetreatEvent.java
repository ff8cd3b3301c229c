package vue.exam.driver.state.event;

import vue.exam.core.state.Event;

/**
 * Moves the delivery to the previous item.
 */
public class RetreatEvent extends Event {
    public RetreatEvent() {
        super("retreat"); //$NON-NLS-1$
    }
}
