package vue.exam.driver.ui.components.legacyexternalitem.display;

/**
 * The status an external item reports: the state of its display (see {@link ExternalInputState}).
 */
public final class DisplayStatus {

    private final int displayState;

    /**
     * @param displayState the id of the display's input state.
     */
    public DisplayStatus(final int displayState) {
        this.displayState = displayState;
    }

    /**
     * @param status the status as the item reports it: the id of its input state.
     * @return that status.
     * @throws NumberFormatException if the status is not a number.
     */
    public static DisplayStatus parse(final String status) {
        return new DisplayStatus(Integer.parseInt(status.trim()));
    }

    public int getDisplayState() {
        return displayState;
    }

    @Override
    public String toString() {
        return Integer.toString(displayState);
    }
}
