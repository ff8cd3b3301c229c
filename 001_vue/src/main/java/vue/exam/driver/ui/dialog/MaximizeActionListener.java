package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Maximizes the window of the button when it is pressed. */
final class MaximizeActionListener implements ActionListener {

    final WindowMaximizeButton owner;

    MaximizeActionListener(final WindowMaximizeButton owner, final UndoEditListener marker) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.maximizeWindow();
    }
}
