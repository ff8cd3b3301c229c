package vue.exam.core.state;

/**
 * Programs the states, transitions and actions of a state machine.
 */
public interface StateMachineConfigurer {
    /**
     * @param machine the machine to program
     */
    void configure(ProgrammableStateMachine machine);
}
