package vue.exam.driver.ui.controllers;

import com.dorlera.util.Validator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the component listeners of the items' input controllers.
 */
public class ListenerRegistry {

    private final List<ComponentListener> listeners = new CopyOnWriteArrayList<ComponentListener>();

    /**
     * @param listener the listener to add
     */
    public void addListener(final ComponentListener listener) {
        Validator.notNull("listener", listener); //$NON-NLS-1$
        listeners.add(listener);
    }

    /**
     * @param listener the listener to remove
     */
    public void removeListener(final ComponentListener listener) {
        listeners.remove(listener);
    }

    /** Same as {@link #addListener(ComponentListener)}. */
    public void register(final ComponentListener listener) {
        addListener(listener);
    }

    /** Same as {@link #removeListener(ComponentListener)}. */
    public void unregister(final ComponentListener listener) {
        removeListener(listener);
    }
}
