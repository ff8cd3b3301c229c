package vue.exam.driver.ui.dialog;

/** Whether a dialog is shown. */
enum DialogState {
    OPEN,
    CLOSED
}
