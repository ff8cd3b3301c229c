package vue.exam.testdrive.actions;

import vue.exam.driver.ui.dialog.StatusDialog;

/**
 * Shows the status dialog of an exam that starts; run on the event dispatch thread.
 */
class ShowDialogTask implements Runnable {

    private final StatusDialog dialog;

    ShowDialogTask(ExamStartAction action, StatusDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.setVisible(true);
    }
}
