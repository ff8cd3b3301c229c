package vue.exam.driver.ui.inputs;

/**
 * Whether a toggle (check box, radio button, choice) is selected.
 */
public class BooleanInput implements InputDescriptor {

    private static final long serialVersionUID = 1L;

    private final boolean value;

    public BooleanInput(final boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public String toString() {
        return Boolean.toString(value);
    }
}
