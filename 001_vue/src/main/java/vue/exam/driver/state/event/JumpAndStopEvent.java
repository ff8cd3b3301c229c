package vue.exam.driver.state.event;

/**
 * Jumps to a journal entry after a break.
 */
public class JumpAndStopEvent extends BaseJumpEvent {
    /**
     * @param entryIndex the index of the journal entry to jump to
     */
    public JumpAndStopEvent(int entryIndex) {
        super("jumpAndStop", entryIndex); //$NON-NLS-1$
    }
}
