package vue.exam.driver.state.event;

/**
 * Jumps to a journal entry of the section; without an index it only stands for jumps in general.
 */
public class DefaultJumpEvent extends BaseJumpEvent {
    public DefaultJumpEvent() {
        this(-1);
    }

    /**
     * @param entryIndex the index of the journal entry to jump to
     */
    public DefaultJumpEvent(int entryIndex) {
        super("jump", entryIndex); //$NON-NLS-1$
    }
}
