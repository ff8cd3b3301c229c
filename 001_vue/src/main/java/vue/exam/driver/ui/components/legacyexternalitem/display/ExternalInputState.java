package vue.exam.driver.ui.components.legacyexternalitem.display;

import vue.exam.driver.control.sequencing.InputState;

/**
 * The input states an external item reports, by id, with the input state of the response each stands for.
 */
public enum ExternalInputState {

    /** Nothing has been answered. */
    NOT_ANSWERED(0, InputState.SKIPPED),

    /** Part has been answered. */
    PARTIALLY_ANSWERED(1, InputState.INCOMPLETE),

    /** All has been answered. */
    ANSWERED(2, InputState.COMPLETE);

    private final int id;

    private final InputState inputState;

    private ExternalInputState(final int id, final InputState inputState) {
        this.id = id;
        this.inputState = inputState;
    }

    /**
     * @param id reported by the item.
     * @return the state of that id.
     * @throws IllegalArgumentException for an unknown id.
     */
    public static ExternalInputState fromID(final int id) {
        for (ExternalInputState s : values()) {
            if (s.id == id) {
                return s;
            }
        }
        throw new IllegalArgumentException(Integer.toString(id));
    }

    public InputState getInputState() {
        return inputState;
    }
}
