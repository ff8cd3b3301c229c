/*
 * A corner grip that, once placed in a resizable dialog, hangs one shared mouse handler on both
 * itself and the dialog, so dragging either resizes the dialog. The handler keeps the press point
 * and the size at that moment. Each drag sets the size to that size plus the mouse's travel,
 * clamped to the dialog's minimum and maximum.
 */
package vue.exam.driver.ui.dialog;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * The grip in the lower right corner of an undecorated dialog: dragging it
 * (or the dialog's own edge) resizes the dialog, within its minimum and
 * maximum size.
 */
public class DialogResizerLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    public DialogResizerLabel() {
        setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // The dialog ancestor can only be found once the label is in a window hierarchy, which
        // addNotify marks; outside a restorable dialog, or in a fixed-size one, nothing is
        // installed.
        final JDialog dialog = DialogLocator.findDialog(this);
        if (dialog != null && dialog.isResizable()) {
            final Resizer resizer = new Resizer(dialog);
            dialog.addMouseListener(resizer);
            dialog.addMouseMotionListener(resizer);
            addMouseListener(resizer);
            addMouseMotionListener(resizer);
            dialog.addWindowListener(new DialogResizerCleanupListener(this, dialog));
        }
    }

    /** Resizes the dialog by the distance the mouse is dragged. */
    private static final class Resizer extends MouseInputAdapter {

        private final JDialog dialog;

        private Point start;

        private Dimension size;

        Resizer(final JDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void mousePressed(final MouseEvent e) {
            if (SwingUtilities.isLeftMouseButton(e)) {
                start = e.getLocationOnScreen();
                size = dialog.getSize();
            }
        }

        @Override
        public void mouseDragged(final MouseEvent e) {
            if (start != null) {
                final Point now = e.getLocationOnScreen();
                final Dimension min = dialog.getMinimumSize();
                final Dimension max = dialog.getMaximumSize();
                // Example: a start width of 400 dragged 50 pixels left gives 350, which a minimum
                // width of 380 raises to 380.
                final int width = Math.min(max.width, Math.max(min.width, size.width + now.x - start.x));
                final int height = Math.min(max.height, Math.max(min.height, size.height + now.y - start.y));
                dialog.setSize(width, height);
                dialog.validate();
            }
        }

        @Override
        public void mouseReleased(final MouseEvent e) {
            // Without a new left press, later drags leave the size alone.
            start = null;
        }
    }
}
