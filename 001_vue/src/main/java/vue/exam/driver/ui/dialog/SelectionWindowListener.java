package vue.exam.driver.ui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Follows the scratch pad's dialog: the input still pending is saved when the
 * dialog loses the focus, and the scratch pad stops hearing the dialog's
 * options once the dialog is closed.
 */
final class SelectionWindowListener extends WindowAdapter {

    final ScratchPadTextArea owner;

    final OptionDialogPanel panel;

    SelectionWindowListener(final ScratchPadTextArea owner, final OptionDialogPanel panel,
            final UndoEditListener marker) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void windowDeactivated(final WindowEvent e) {
        SwingUtilities.invokeLater(new ControllerRefreshTask(this));
    }

    @Override
    public void windowClosed(final WindowEvent e) {
        owner.controller.flush();
        panel.removeOptionSelectedListener(owner);
        e.getWindow().removeWindowListener(this);
    }
}
