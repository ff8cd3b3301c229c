package vue.exam.driver.ui.controllers;

/**
 * Told by the item's {@link ListenerRegistry} when the responses of the
 * registered components are to be saved. Each step does nothing unless a
 * listener overrides it.
 */
public interface ComponentListener {

    /** Saves the component's own state. */
    default void saveState() {
    }

    /** Saves the component's changed response. */
    default void notifyChanged() {
    }

    /** Saves and clears the response input still pending. */
    default void flush() {
    }
}
