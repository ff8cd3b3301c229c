package vue.exam.driver.state.event;

/**
 * Starts the review of all items, from the given one, after a break.
 */
public class ReviewAllAndStopEvent extends InitialItemEvent {
    /**
     * @param initialItemName the name of the item to start from
     */
    public ReviewAllAndStopEvent(String initialItemName) {
        super("reviewAllAndStop", initialItemName); //$NON-NLS-1$
    }
}
