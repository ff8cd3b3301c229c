package vue.exam.driver.ui.dialog;

/**
 * The buttons of the delivery's dialogs. A template gives a button the
 * constant's name (in any case) as its action command.
 */
public enum DialogButton {
    OK,
    CANCEL,
    YES,
    NO,
    SAVE,
    CLOSE,
    COPY,
    CUT,
    PASTE,
    MINIMIZE,
    MAXIMIZE,
    RESTORE,
    PIN,
    /** the dialog was closed by its window's close control */
    WINDOW_CLOSE;

    /**
     * @param id an action command
     * @return the button whose name the command is, ignoring case, or <code>null</code>
     *         for a command of no dialog button
     */
    public static DialogButton buttonForId(final String id) {
        for (final DialogButton button : values()) {
            if (button.name().equalsIgnoreCase(id)) {
                return button;
            }
        }
        return null;
    }
}
