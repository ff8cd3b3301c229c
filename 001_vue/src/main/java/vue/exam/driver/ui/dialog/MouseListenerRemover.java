/*
 * When the dialog closes, takes the given mouse listener off the button and then unregisters
 * itself from the dialog.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;

/** Takes a button's mouse listener off again when its dialog is closed. */
final class MouseListenerRemover extends WindowAdapter {

    final JComponent button;

    final JDialog dialog;

    final MouseListener listener;

    MouseListenerRemover(final JComponent button, final JDialog dialog, final MouseListener listener) {
        this.button = button;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void windowClosed(final WindowEvent e) {
        button.removeMouseListener(listener);
        // Removing itself means this runs for the first close only.
        dialog.removeWindowListener(this);
    }
}
