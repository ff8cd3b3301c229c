package vue.exam.driver.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
 * Shows a window title bar button as rolled over while the mouse is above it.
 */
public final class ButtonMouseListener extends MouseAdapter {

    private final AbstractButton button;

    public ButtonMouseListener(final AbstractButton button) {
        this.button = button;
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        button.getModel().setRollover(true);
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        button.getModel().setRollover(false);
    }
}
