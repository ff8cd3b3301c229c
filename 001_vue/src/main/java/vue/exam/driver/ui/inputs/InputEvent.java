package vue.exam.driver.ui.inputs;

import java.util.EventObject;

/**
 * Tells that a component took an input from the candidate.
 */
public class InputEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final InputDescriptor input;

    /**
     * @param source the component that took the input.
     * @param input the input taken.
     */
    public InputEvent(final Object source, final InputDescriptor input) {
        super(source);
        this.input = input;
    }

    public InputDescriptor getInput() {
        return input;
    }
}
