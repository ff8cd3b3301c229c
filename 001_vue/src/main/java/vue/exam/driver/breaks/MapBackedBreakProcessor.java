package vue.exam.driver.breaks;

import com.dorlera.util.Validator;

import java.util.Map;

import vue.exam.core.state.Event;

/**
 * Break action that applies the action registered under the event's name.
 */
final class MapBackedBreakProcessor implements BreakAction {
    /** the actions by event name */
    private final Map<String, BreakAction> actions;

    /**
     * @param actions the actions by event name
     */
    MapBackedBreakProcessor(final Map<String, BreakAction> actions) {
        Validator.notNull("actions", actions); //$NON-NLS-1$
        this.actions = actions;
    }

    @Override
    public Event apply(final Event e) {
        Validator.notNull("e", e); //$NON-NLS-1$
        final BreakAction action = actions.get(e.getName());
        if (action == null) {
            throw new IllegalStateException("No break action for " + e.getName()); //$NON-NLS-1$
        }

        return action.apply(e);
    }
}
