package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Pins the window of the check box above the others while it is selected. */
final class PinActionListener implements ActionListener {

    final WindowPinButton owner;

    PinActionListener(final WindowPinButton owner, final UndoEditListener marker) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.setPinned(owner.isSelected());
    }
}
