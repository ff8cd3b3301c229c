package vue.exam.driver.ui.dialog;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/** Shows the hand cursor while the mouse is above a title bar button. */
class HoverCursorListener extends MouseAdapter {

    final JComponent button;

    HoverCursorListener(final JComponent button) {
        this.button = button;
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        button.setCursor(Cursor.getDefaultCursor());
    }
}
