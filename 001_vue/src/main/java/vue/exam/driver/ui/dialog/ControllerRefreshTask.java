package vue.exam.driver.ui.dialog;

/**
 * Refreshes the controller of the dialog owning the listener.
 */
class ControllerRefreshTask implements Runnable {

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
	this.listener.owner.controller.refresh();
    }

    final SelectionWindowListener listener;

    ControllerRefreshTask(final SelectionWindowListener listener) {

	super();

	this.listener = listener;
    }

}
