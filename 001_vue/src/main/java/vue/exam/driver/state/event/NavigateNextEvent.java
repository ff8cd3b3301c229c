package vue.exam.driver.state.event;

import vue.exam.core.state.Event;

/**
 * Base of the events that move the delivery forward.
 */
public abstract class NavigateNextEvent extends Event {
    protected NavigateNextEvent(String name) {
        super(name);
    }
}
