/*
 * Runnable queued by hideBusy that puts the controller's stored cursor back on the frame.
 */
package vue.exam.driver.ui.controller;

class ResetCursorTask implements Runnable {

	final DefaultUIController owner;

	ResetCursorTask(final DefaultUIController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.frame.getFrame().setCursor(owner.currentCursor);
	}
	
}
