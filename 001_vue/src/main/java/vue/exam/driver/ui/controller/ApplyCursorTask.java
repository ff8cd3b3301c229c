/*
 * Runnable queued by DefaultUIController.setEnabled that puts the controller's stored cursor on
 * the frame from the Swing event thread.
 */
package vue.exam.driver.ui.controller;

class ApplyCursorTask implements Runnable {

	final DefaultUIController owner;
	
	ApplyCursorTask(final DefaultUIController owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
		owner.frame.getFrame().setCursor(owner.currentCursor);

	}

}
