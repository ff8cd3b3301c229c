package vue.exam.core.state;

/**
 * A condition that allows or refuses a {@link Transition}.
 */
public interface Guard {
    /**
     * @param machine the machine about to take the transition
     * @param event the event being processed
     * @return <code>true</code> if the transition may be taken
     */
    boolean accept(StateMachine machine, Event event);
}
