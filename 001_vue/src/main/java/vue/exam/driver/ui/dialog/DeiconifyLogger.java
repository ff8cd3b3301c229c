package vue.exam.driver.ui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Logs when the dialog of a restore button is restored from its icon. */
final class DeiconifyLogger extends WindowAdapter {

    final WindowRestoreButton button;

    DeiconifyLogger(final WindowRestoreButton button) {
        this.button = button;
    }

    @Override
    public void windowDeiconified(final WindowEvent e) {
        DialogManager.LOG.info("Dialog restored: " + button.getActionCommand()); //$NON-NLS-1$
    }
}
