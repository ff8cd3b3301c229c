package vue.exam.driver.ui.debug;

import vue.exam.core.content.ViewMode;

/**
 * Renders the debug view again, keeping its mode.
 */
final class RefreshTask implements Runnable {

    final DebugWindowView view;

    /**
     * @param view the view
     * @param marker not used, always <code>null</code>
     */
    RefreshTask(final DebugWindowView view, final Object marker) {
        this.view = view;
    }

    @Override
    public void run() {
        view.applyMode(ViewMode.CANDIDATE);
    }
}
