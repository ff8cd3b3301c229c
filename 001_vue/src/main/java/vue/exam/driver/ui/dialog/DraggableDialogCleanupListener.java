/*
 * Detaches a drag listener from a draggable panel when its dialog closes, then stops listening to
 * that dialog.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Removes the drag listener from the panel once the dialog is closed.
 */
class DraggableDialogCleanupListener extends WindowAdapter {

    /**
     * {@inheritDoc}
     * 
     * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
     */
    @Override
    public void windowClosed(final WindowEvent e) {
	super.windowClosed(e);
	this.dialog.removeWindowListener(this);
	// The same listener object handles both click and motion events, so it has to be removed from
	// both lists; leaving either one would keep the panel holding it.
	this.panel.removeMouseListener(this.movingListener);
	this.panel.removeMouseMotionListener(this.movingListener);
    }

    final DraggableDialogPanel panel;

    final JDialog dialog;

    final DialogDragListener movingListener;

    DraggableDialogCleanupListener(final DraggableDialogPanel panel,
	final JDialog dialog, final DialogDragListener movingListener) {
	super();
	this.panel = panel;
	this.dialog = dialog;
	this.movingListener = movingListener;
    }

}
