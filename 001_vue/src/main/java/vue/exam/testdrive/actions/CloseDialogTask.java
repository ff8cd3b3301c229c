package vue.exam.testdrive.actions;

import vue.exam.driver.ui.dialog.StatusDialog;

/**
 * Closes the status dialog of an exam that has ended; run on the event dispatch thread.
 */
class CloseDialogTask implements Runnable {

    private final StatusDialog dialog;

    CloseDialogTask(ExamStartAction action, StatusDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
