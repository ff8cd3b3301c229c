package vue.exam.driver.state.event;

/**
 * Moves the delivery to the next item after a break.
 */
public class AdvanceAndStopEvent extends NavigateNextEvent {
    public AdvanceAndStopEvent() {
        super("advanceAndStop"); //$NON-NLS-1$
    }
}
