/*
 * Runnable queued by showBusy that sets the frame's cursor to the controller's blank cursor on the
 * event thread.
 */
package vue.exam.driver.ui.controller;

class ShowWaitCursorTask implements Runnable {

    final DefaultUIController owner;

    ShowWaitCursorTask(final DefaultUIController owner) {
       this.owner = owner;
    }

    @Override
    public void run() {
        owner.frame.getFrame().setCursor(DefaultUIController.blankCursor);
    }

}
