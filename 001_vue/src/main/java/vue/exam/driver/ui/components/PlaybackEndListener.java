/*
 * Media position listener that tells the owning playback's controller to finish the response when
 * media reaches its end; start events are ignored.
 */
package vue.exam.driver.ui.components;

import com.dorlera.mediaplayer.MediaPositionListener;

class PlaybackEndListener implements MediaPositionListener
{
	final SimpleVideoPlayback playback;

	PlaybackEndListener(SimpleVideoPlayback playback)
	{
		this.playback=playback;
	}

	@Override
	public void mediaAtEnd()
	{
		playback.controller.finishResponse();
	}

	public void mediaAtStart()
	{
	}
}
