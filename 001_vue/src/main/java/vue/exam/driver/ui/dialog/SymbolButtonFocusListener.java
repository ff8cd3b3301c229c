package vue.exam.driver.ui.dialog;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Shows the symbol button that has the focus in the focus look.
 */
final class SymbolButtonFocusListener implements FocusListener {

    final CharacterButtonPanel panel;

    SymbolButtonFocusListener(final CharacterButtonPanel panel, final CharacterSelectorDialog dialog) {
        this.panel = panel;
    }

    @Override
    public void focusGained(final FocusEvent e) {
        panel.setButtonToFocusLook((AbstractButton) e.getComponent());
    }

    @Override
    public void focusLost(final FocusEvent e) {
        panel.setComponentToNonFocusLook((JComponent) e.getComponent());
    }
}
