package vue.exam.driver.state.event;

import vue.exam.core.state.Event;

/**
 * Asks the delivery to process the duration events that have come due.
 */
public class ProcessDurationEventsEvent extends Event {
    public ProcessDurationEventsEvent() {
        super("processDurationEvents"); //$NON-NLS-1$
    }
}
