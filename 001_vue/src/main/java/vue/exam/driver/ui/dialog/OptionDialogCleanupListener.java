/*
 * When an option dialog closes, runs the presenter's callback if it has one, then detaches the
 * presenter's option listener from the panel.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import vue.exam.driver.ui.generation.templating.model.CallbackOptionListener;

class OptionDialogCleanupListener extends WindowAdapter {

    /**
     * {@inheritDoc}
     * 
     * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
     */
    @Override
    public void windowClosed(final WindowEvent e) {
	super.windowClosed(e);
	this.dialog.removeWindowListener(this);
	// Only a CallbackOptionListener can carry a callback; a listener of any other type goes
	// straight to removal.
	if (this.owner.optionListener instanceof CallbackOptionListener) {
	    final CallbackOptionListener model = (CallbackOptionListener) this.owner.optionListener;
	    if (model.hasCallback()) {
		model.getCallback().invoke();
	    }
	} 

	// Removal comes after the callback, so the callback runs while the listener is still attached
	// to the panel.
	this.panel.removeOptionSelectedListener(this.owner.optionListener);
		
    }

    final RestorableDialog dialog;

    final OptionDialogPanel panel;

    final OptionDialogPresenter owner;

    OptionDialogCleanupListener(final OptionDialogPresenter owner,
				final RestorableDialog dialog,
				final OptionDialogPanel panel) {
	super();
	this.owner = owner;
	this.dialog = dialog;
	this.panel = panel;
    }

}
