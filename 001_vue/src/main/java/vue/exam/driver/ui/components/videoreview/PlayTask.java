package vue.exam.driver.ui.components.videoreview;

/**
 * Starts the playback of the review dialog's player and its progress timer, on the event thread.
 */
class PlayTask implements Runnable {

    final VideoResponseReviewDialog dialog;

    PlayTask(final VideoResponseReviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.dialogModel.getPlayer().playMedia();
        this.dialog.start();
    }
}
