package vue.exam.driver.ui.dialog;

/** Gives the scratch pad the focus once its dialog is shown. */
final class FocusRequester implements Runnable {

    final ScratchPadTextArea area;

    FocusRequester(final ScratchPadTextArea area) {
        this.area = area;
    }

    @Override
    public void run() {
        area.requestFocusInWindow();
    }
}
