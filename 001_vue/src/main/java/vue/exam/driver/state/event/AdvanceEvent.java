package vue.exam.driver.state.event;

/**
 * Moves the delivery to the next item.
 */
public class AdvanceEvent extends NavigateNextEvent {
    public AdvanceEvent() {
        super("advance"); //$NON-NLS-1$
    }
}
