package vue.exam.driver.breaks;

import com.dorlera.util.Validator;

import vue.exam.core.state.Event;

/**
 * Break action that replaces an event by a fixed event, which keeps the original
 * event's state.
 */
final class EventBreakAction implements BreakAction {
    /** the event processed in place of the ones that reach the break */
    private final Event next;

    /**
     * @param next the event processed in place of the ones that reach the break
     */
    EventBreakAction(final Event next) {
        Validator.notNull("next", next); //$NON-NLS-1$
        this.next = next;
    }

    @Override
    public Event apply(final Event e) {
        Validator.notNull("e", e); //$NON-NLS-1$
        next.setOriginalState(e.getOriginalState());

        return next;
    }
}
