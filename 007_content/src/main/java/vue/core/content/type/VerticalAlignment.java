package vue.core.content.type;

/**
 * Vertical placement of content within its box.
 */
public enum VerticalAlignment {
    TOP,
    MIDDLE,
    BOTTOM
}
