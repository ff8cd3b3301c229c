package vue.exam.driver.breaks;

import com.dorlera.util.Validator;

import vue.exam.core.state.Event;

/**
 * Break action that lets events through: it yields its own event if it has one,
 * else the event that reached the break.
 */
final class DefaultBreakSource implements BreakAction {
    /** the event to yield, <code>null</code> to yield the incoming event */
    private final Event next;

    /**
     * @param next the event to yield, <code>null</code> to yield the incoming event
     */
    DefaultBreakSource(final Event next) {
        this.next = next;
    }

    @Override
    public Event apply(final Event e) {
        Validator.notNull("e", e); //$NON-NLS-1$
        if (next == null) {
            return e;
        }
        next.setOriginalState(e.getOriginalState());

        return next;
    }
}
