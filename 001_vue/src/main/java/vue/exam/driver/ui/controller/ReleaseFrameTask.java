/*
 * Runnable queued by release that, on the event thread, releases any attached frame and then
 * disposes the components.
 */
package vue.exam.driver.ui.controller;

class ReleaseFrameTask implements Runnable {

	final DefaultUIController owner;
	
	ReleaseFrameTask(final DefaultUIController owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
		if (owner.frame != null) {
			owner.frame.release();
		}
        owner.components.dispose();
		
	}

}
