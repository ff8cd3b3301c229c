package vue.exam.driver.ui.controllers;

import javax.swing.SwingConstants;

/**
 * The horizontal alignments of a text field's text, as content names them
 * (<code>left</code>, <code>center</code>, <code>right</code>, ignoring case).
 */
public enum TextAlignment {
    LEFT(SwingConstants.LEFT),
    CENTER(SwingConstants.CENTER),
    RIGHT(SwingConstants.RIGHT);

    private final int alignmentValue;

    private TextAlignment(final int alignmentValue) {
        this.alignmentValue = alignmentValue;
    }

    /**
     * @return the alignment as a {@link SwingConstants} value
     */
    public int getAlignmentValue() {
        return alignmentValue;
    }

    /**
     * @param text an alignment's name, ignoring case and surrounding blanks
     * @return the alignment of that name
     * @throws IllegalArgumentException if there is no alignment of that name
     */
    public static TextAlignment fromString(final String text) {
        for (final TextAlignment alignment : values()) {
            if (alignment.name().equalsIgnoreCase(text.trim())) {
                return alignment;
            }
        }
        throw new IllegalArgumentException(text);
    }
}
