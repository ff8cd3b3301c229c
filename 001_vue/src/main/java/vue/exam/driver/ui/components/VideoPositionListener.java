/*
 * MediaPositionListener that reacts when media reaches its start. It shows and starts the owner's
 * player, stops a countdown that still has time left, plays the media and only then sets the
 * owner's mediaReady flag; the end of media is ignored.
 */
package vue.exam.driver.ui.components;

import com.dorlera.mediaplayer.MediaPositionListener;

final class VideoPositionListener implements MediaPositionListener {
	final VideoResponseComponent owner;

	private VideoPositionListener(VideoResponseComponent parent) {
		this.owner = parent;
	}

	VideoPositionListener(VideoResponseComponent parent, ConstructorTag4 tag) {
		this(parent);
	}

	public void mediaAtStart() {
		owner.playerFactory.show();
		if(owner.countdownHandler.getRemaining() > 0){
			owner.countdownHandler.stop();
		}
		owner.playerFactory.start();
		owner.mediaPlayer.playMedia();
		owner.mediaReady = true;
	}

	@Override
	public void mediaAtEnd() {
		//Do Nothing
	}

}
