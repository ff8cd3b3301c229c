package vue.exam.driver.ui.debug;

/**
 * Shows the debug view's dialog before its items are rendered.
 */
final class SyncTask implements Runnable {

    final DebugWindowView view;

    /**
     * @param view the view
     * @param marker not used, always <code>null</code>
     */
    SyncTask(final DebugWindowView view, final Object marker) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.isDialogVisible()) {
            view.setDialogVisible(true);
        }
    }
}
