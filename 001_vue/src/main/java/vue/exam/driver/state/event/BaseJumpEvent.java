package vue.exam.driver.state.event;

import vue.exam.core.state.Event;

/**
 * Base of the events that jump to a journal entry.
 */
public abstract class BaseJumpEvent extends Event {
    /** the index of the journal entry to jump to */
    private final int entryIndex;

    protected BaseJumpEvent(String name, int entryIndex) {
        super(name);
        this.entryIndex = entryIndex;
    }

    /**
     * @return the index of the journal entry to jump to
     */
    public int getEntryIndex() {
        return entryIndex;
    }
}
