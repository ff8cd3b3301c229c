/*
 * An event with no data, identified only by its fixed event name.
 */
package vue.exam.driver.state.event;

import vue.exam.core.state.Event;

/**
 * Ends the assessment.
 */
public class EndAssessmentEvent extends Event {
    public EndAssessmentEvent() {
        super("endAssessment"); //$NON-NLS-1$
    }
}
