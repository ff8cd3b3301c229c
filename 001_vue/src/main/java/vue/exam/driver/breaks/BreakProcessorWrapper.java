package vue.exam.driver.breaks;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.state.Event;

/**
 * Wraps a break action: logs the replacement and refuses an action that yields no event.
 */
final class BreakProcessorWrapper implements BreakAction {
    private static final Category logger = Logger.getLogger(BreakProcessorWrapper.class);

    /** the wrapped action */
    private final BreakAction action;

    /**
     * @param action the wrapped action
     */
    BreakProcessorWrapper(final BreakAction action) {
        Validator.notNull("action", action); //$NON-NLS-1$
        this.action = action;
    }

    @Override
    public Event apply(final Event e) {
        final Event next = action.apply(e);
        if (next == null) {
            throw new IllegalStateException("No event for the break on " + e); //$NON-NLS-1$
        }
        logger.debug("Break: " + e + " -> " + next); //$NON-NLS-1$ //$NON-NLS-2$

        return next;
    }
}
