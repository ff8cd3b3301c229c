package vue.exam.driver.ui.debug;

/**
 * Renders the debug view in the section's current view mode; run off the event
 * thread, as rendering the items takes time.
 */
final class ListenerTask implements Runnable {

    final DebugWindowView view;

    final DebugRefreshListener listener;

    /**
     * @param view the view
     * @param listener the listener that knows the current view mode
     * @param marker not used, always <code>null</code>
     */
    ListenerTask(final DebugWindowView view, final DebugRefreshListener listener, final Object marker) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void run() {
        view.applyMode(listener.getCurrentViewMode());
    }
}
