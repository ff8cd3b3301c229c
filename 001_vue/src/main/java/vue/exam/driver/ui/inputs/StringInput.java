package vue.exam.driver.ui.inputs;

/**
 * The text of a text field.
 */
public class StringInput implements InputDescriptor {

    private static final long serialVersionUID = 1L;

    private final String text;

    /**
     * @param text the text entered; empty if null.
     */
    public StringInput(final String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
