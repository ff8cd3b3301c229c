package vue.exam.driver.ui.dialog;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Shows the symbol button that has the focus in the focus look and makes it the
 * panel's current button.
 */
final class SymbolButtonFocusListener implements FocusListener {

    final CharacterButtonPanel panel;

    SymbolButtonFocusListener(final CharacterButtonPanel panel, final CharacterSelectorDialog dialog) {
        this.panel = panel;
    }

    @Override
    public void focusGained(final FocusEvent e) {
        panel.currentButton = (JButton) e.getComponent();
        panel.setButtonToFocusLook((AbstractButton) e.getComponent());
    }

    @Override
    public void focusLost(final FocusEvent e) {
        panel.setComponentToNonFocusLook((JComponent) e.getComponent());
    }
}
