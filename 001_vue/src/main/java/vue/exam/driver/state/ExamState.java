package vue.exam.driver.state;

import vue.exam.core.state.State;

/**
 * The states of the exam navigation state machine.
 *
 * @see ExamStateMachineConfigurer
 */
public enum ExamState implements State {
    /** the standard working state */
    NORMAL,
    /** the candidate confirms (or cancels) leaving an item */
    ITEM_EXIT_CONFIRM,
    /** the candidate confirms (or cancels) leaving a section */
    SECTION_EXIT_CONFIRM,
    /** the response is validated before an item is left */
    VALIDATING_RESPONSE;

    @Override
    public String getName() {
        return name();
    }
}
