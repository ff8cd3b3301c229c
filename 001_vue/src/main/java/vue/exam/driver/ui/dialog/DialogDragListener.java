package vue.exam.driver.ui.dialog;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Moves an undecorated dialog when the candidate drags its panel.
 */
final class DialogDragListener extends MouseInputAdapter {

    final JDialog dialog;

    /** where the drag started, on the screen, <code>null</code> while not dragging */
    private Point start;

    /** where the dialog was when the drag started */
    private Point origin;

    DialogDragListener(final DraggableDialogPanel panel, final JDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            start = e.getLocationOnScreen();
            origin = dialog.getLocation();
        }
    }

    @Override
    public void mouseDragged(final MouseEvent e) {
        if (start != null) {
            final Point now = e.getLocationOnScreen();
            dialog.setLocation(origin.x + now.x - start.x, origin.y + now.y - start.y);
        }
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        start = null;
    }
}
