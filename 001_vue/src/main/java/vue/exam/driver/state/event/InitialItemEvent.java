package vue.exam.driver.state.event;

import vue.exam.core.state.Event;

/**
 * Base of the events that start from a named item.
 */
public abstract class InitialItemEvent extends Event {
    /** the name of the item to start from */
    private final String initialItemName;

    protected InitialItemEvent(String name, String initialItemName) {
        super(name);
        this.initialItemName = initialItemName;
    }

    /**
     * @return the name of the item to start from
     */
    public String getInitialItemName() {
        return initialItemName;
    }
}
