/*
 * Runnable that reads the player's current frame and the dialog's go-to-frame text, then passes
 * both to the dialog's updateFrameLimits.
 */
package vue.exam.driver.ui.components.videoreview;

import com.dorlera.mediaplayer.IMediaPlayer;

class FrameLimitUpdater implements Runnable {
	
	final IMediaPlayer player;
	final VideoResponseReviewDialog dialog;
	
	FrameLimitUpdater(VideoResponseReviewDialog dialog, IMediaPlayer pPlayer) {
		this.dialog = dialog;
		this.player = pPlayer;
	}

	@Override
	public void run() {
        int currentFrame = player.getCurrentFrame();
        // Integer.valueOf throws NumberFormatException if the field text is not an integer.
        int end = Integer.valueOf(dialog.goToFrameField.getText());
        dialog.updateFrameLimits(currentFrame, end);
	}

}
