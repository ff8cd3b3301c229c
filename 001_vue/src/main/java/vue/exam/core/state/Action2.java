package vue.exam.core.state;

/**
 * An action run by a {@link StateMachine} on entering or leaving a state or
 * on taking a transition.
 */
public interface Action2 {
    /** an empty list of actions */
    Action2[] NO_ACTIONS = new Action2[0];

    /**
     * Runs the action.
     * @param machine the machine taking the transition
     * @param event the event being processed
     * @throws Exception if the action fails; the machine stops processing the event
     */
    void execute(StateMachine machine, Event event) throws Exception;
}
