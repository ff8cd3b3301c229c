package vue.exam.driver.ui.dialog;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the hand cursor while the mouse is above the restore button. */
final class RestoreButtonMouseListener extends MouseAdapter {

    final WindowRestoreButton button;

    RestoreButtonMouseListener(final WindowRestoreButton button) {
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
