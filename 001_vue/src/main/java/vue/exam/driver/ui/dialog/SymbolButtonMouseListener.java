/*
 * Draws a symbol button in the panel's focus look while the mouse is over it; when the mouse
 * leaves, the plain look comes back.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
 * Shows the symbol button under the mouse in the focus look.
 */
final class SymbolButtonMouseListener extends MouseAdapter {

    final CharacterButtonPanel panel;

    SymbolButtonMouseListener(final CharacterButtonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        panel.setButtonToFocusLook((AbstractButton) e.getComponent());
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        final AbstractButton button = (AbstractButton) e.getComponent();
        // A button holding the keyboard focus keeps its focus look after the mouse leaves; the
        // focus listener restores the plain look once the focus goes.
        if (!button.hasFocus()) {
            panel.setComponentToNonFocusLook(button);
        }
    }
}
