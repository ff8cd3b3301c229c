package vue.exam.core.state;

import java.util.Arrays;
import java.util.List;

/**
 * A move of a {@link ProgrammableStateMachine} from one state to another (or, for an
 * internal transition, within the same state without leaving it) on named events.
 */
public class Transition {
    private final State source;
    private final List<String> eventNames;
    private final Guard guard;
    private final Action2[] actions;
    private final State target;

    /**
     * Creation.
     * @param source the state the transition leaves
     * @param eventNames the names of the events that trigger it
     * @param guard the condition, <code>null</code> for none
     * @param actions the actions run on the way
     * @param target the state entered, <code>null</code> for an internal transition
     */
    Transition(State source, String[] eventNames, Guard guard, Action2[] actions, State target) {
        this.source = source;
        this.eventNames = Arrays.asList(eventNames.clone());
        this.guard = guard;
        this.actions = actions.clone();
        this.target = target;
    }

    /**
     * @return the condition of this transition, <code>null</code> if it has none
     */
    public Guard getGuard() {
        return guard;
    }

    State getSource() {
        return source;
    }

    State getTarget() {
        return target;
    }

    Action2[] getActions() {
        return actions;
    }

    boolean isInternal() {
        return target == null;
    }

    boolean matches(StateMachine machine, Event event) {
        return eventNames.contains(event.getName()) && (guard == null || guard.accept(machine, event));
    }
}
