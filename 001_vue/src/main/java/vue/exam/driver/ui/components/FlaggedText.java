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
     * @param s  the text
     * @param b  the enabled flag
     * @param b1 the editable flag
     */
    public FlaggedText(String s, boolean b, boolean b1) {
        this.text = s;
        this.enabled = b;
        this.editable = b1;
    }
}
