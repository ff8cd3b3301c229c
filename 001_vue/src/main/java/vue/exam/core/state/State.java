package vue.exam.core.state;

/**
 * A named state of a {@link StateMachine}.
 */
public interface State {
    /**
     * @return the name of this state
     */
    String getName();
}
