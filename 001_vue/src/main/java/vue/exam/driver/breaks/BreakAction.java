package vue.exam.driver.breaks;

import vue.exam.core.state.Event;

/**
 * Turns an event that reaches a break into the event the delivery processes instead.
 */
public interface BreakAction {
    /**
     * @param e the event that reached the break
     * @return the event to process in its place
     */
    Event apply(Event e);
}
