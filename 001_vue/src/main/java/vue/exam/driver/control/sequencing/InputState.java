package vue.exam.driver.control.sequencing;

/**
 * The state of the input to a response: complete, begun but incomplete, or skipped.
 */
public enum InputState {
    COMPLETE,
    INCOMPLETE,
    SKIPPED;

    /**
     * @param name the name of a state, in any case
     * @return the state of that name
     * @throws IllegalArgumentException when no state has that name
     */
    public static InputState fromString(final String name) {
        return valueOf(name.trim().toUpperCase());
    }
}
