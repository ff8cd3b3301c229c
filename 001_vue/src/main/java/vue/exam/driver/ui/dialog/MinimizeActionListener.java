package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Minimizes the window of the button when it is pressed. */
final class MinimizeActionListener implements ActionListener {

    final WindowMinimizeButton owner;

    MinimizeActionListener(final WindowMinimizeButton owner, final UndoEditListener marker) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.minimizeWindow();
    }
}
