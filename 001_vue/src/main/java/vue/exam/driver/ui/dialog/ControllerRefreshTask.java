package vue.exam.driver.ui.dialog;

/**
 * Saves the input pending in the controller of the scratch pad owning the listener.
 */
class ControllerRefreshTask implements Runnable {

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
	this.listener.owner.controller.flush();
    }

    final SelectionWindowListener listener;

    ControllerRefreshTask(final SelectionWindowListener listener) {

	super();

	this.listener = listener;
    }

}
