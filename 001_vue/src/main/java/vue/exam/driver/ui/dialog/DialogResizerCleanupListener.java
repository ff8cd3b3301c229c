/*
 * Undoes a resizer label's wiring when its dialog closes, and stops listening to that dialog.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

class DialogResizerCleanupListener extends WindowAdapter {

    final JDialog dialog;

    final DialogResizerLabel label;

    DialogResizerCleanupListener(final DialogResizerLabel label,
	final JDialog dialog) {
	super();
	this.label = label;
	this.dialog = dialog;
    }

    @Override
    public void windowClosed(final WindowEvent e) {
	super.windowClosed(e);
	/*
	 * Remove this listener from the dialog
	 */
	this.dialog.removeWindowListener(this);
	/*
	 * Remove the dialog's mouse listeners from the label
	 */
	final MouseListener[] mListeners = this.dialog.getMouseListeners();
	// Removal is driven by the dialog's current listener lists, so a listener registered on the
	// label but not on the dialog stays attached to the label.
	for (final MouseListener element : mListeners) {
	    this.label.removeMouseListener(element);
	}
	// AWT keeps motion listeners in a separate list from mouse listeners, so they need their own
	// pass.
	final MouseMotionListener[] mmListeners = this.dialog.getMouseMotionListeners();
	for (final MouseMotionListener element : mmListeners) {
	    this.label.removeMouseMotionListener(element);
	}

    }
}
