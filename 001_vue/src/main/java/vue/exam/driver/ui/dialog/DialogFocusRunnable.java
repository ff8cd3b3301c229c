package vue.exam.driver.ui.dialog;

import javax.swing.JDialog;

/** Updates the manager's controller, then requests the focus for the dialog. */
class DialogFocusRunnable implements Runnable
{
    final JDialog dialog;
    final DialogManager manager;

    DialogFocusRunnable(final DialogManager manager, final JDialog dialog)
    {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        manager.controller.update();
        dialog.requestFocusInWindow();
    }
}
