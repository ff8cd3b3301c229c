package vue.exam.driver.state.event;

import vue.exam.core.state.Event;
import vue.exam.driver.control.providers.ProviderNode;

/**
 * Tells the delivery that the time of a node ran out.
 */
public class TimeoutEvent extends Event {
    /**
     * @param node the node whose time ran out
     */
    public TimeoutEvent(ProviderNode node) {
        super("timeout"); //$NON-NLS-1$
    }
}
