package vue.exam.driver.ui.components;

public final class FlaggedText implements ComponentOption {
    /**
     * The text.
     */
    private final String text;
    /**
     * The enabled flag.
     */
    private final boolean enabled;
    /**
     * The editable flag.
     */
    private final boolean editable;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Gets text.
     *
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * Is editable boolean.
     *
     * @return the boolean
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Instantiates a new Flagged text.
     *
     * @param text     the text
     * @param enabled  the enabled flag
     * @param editable the editable flag
     */
    public FlaggedText(String text, boolean enabled, boolean editable) {
        this.text = text;
        this.enabled = enabled;
        this.editable = editable;
    }
}
