package vue.exam.driver.ui.components.videoreview;

/**
 * Shows the current frame of the review dialog's player on its progress bar and frame details, on the event thread.
 */
class UpdateProgressTask implements Runnable {

    final VideoResponseReviewDialog dialog;

    UpdateProgressTask(final VideoResponseReviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (this.dialog.isReleaseCalled.get()) {
            return;
        }
        final int currentFrame = this.dialog.dialogModel.getPlayer().getCurrentFrame();
        this.dialog.progressBar.updateCurrentFrame(currentFrame);
        this.dialog.frameDetailsPanel.updateCurrentFrame(currentFrame);
    }
}
