package vue.exam.driver.ui.controller.windows;

/**
 * The properties of a window descriptor whose changes it reports.
 */
public enum WindowProperty {
    /** the window's title */
    TITLE,
    /** the window's status, e.g. {@link java.awt.event.WindowEvent#WINDOW_CLOSED} once closed */
    STATUS;

    /**
     * @return the name of the property in change events: the constant's name in lower case
     */
    public String getPropertyName() {
        return name().toLowerCase();
    }
}
