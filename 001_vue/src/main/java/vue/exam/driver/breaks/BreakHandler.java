package vue.exam.driver.breaks;

import vue.exam.core.state.Event;

/**
 * A {@link BreakAction} that can be switched on and off.
 */
public interface BreakHandler extends BreakAction {
    /**
     * Switches the handler on.
     */
    void enable();

    /**
     * Switches the handler off.
     */
    void disable();

    /**
     * @param e the event
     * @return whether the handler is on for the event
     */
    boolean isEnabled(Event e);

    /**
     * @return a description of the handler for the log
     */
    String describe();
}
