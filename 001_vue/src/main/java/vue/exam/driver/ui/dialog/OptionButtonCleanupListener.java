/*
 * When the dialog closes, removes the given focus listener from the option panel and unregisters
 * itself from the dialog, so the closed dialog holds no reference to it.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

class OptionButtonCleanupListener extends WindowAdapter {

    /**
     * {@inheritDoc}
     * 
     * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
     */
    @Override
    public void windowClosed(final WindowEvent e) {
	this.panel.removeFocusListener(this.focusListener);
	// The superclass method is not called here, but WindowAdapter's own windowClosed does nothing,
	// so nothing is skipped.
	this.dialog.removeWindowListener(this);
    }

    final OptionDialogButton button;

    final OptionDialogPanel panel;

    final ButtonFocusListener focusListener;

    final JDialog dialog;

    OptionButtonCleanupListener(
	final OptionDialogButton button,
	final OptionDialogPanel panel,
	final ButtonFocusListener focusListener,
	final JDialog dialog) {
	super();
	this.button = button;
	this.panel = panel;
	this.focusListener = focusListener;
	this.dialog = dialog;
    }

}
