/*
 * Contract for media playback: showing, starting and hiding the playback UI, creating the media
 * player, and reporting whether review is offered.
 */
package vue.exam.driver.ui.components;

import com.dorlera.mediaplayer.IMediaPlayer;
import com.dorlera.mediaplayer.MediaPlayerInitializer;

import vue.exam.core.resource.ResourceContainer;

public interface MediaPlaybackHandler
{
	public void show();

	public void start();

	public void hide();

	public IMediaPlayer createPlayer(ResourceContainer container, boolean hideMouse,
			String name, MediaPlayerInitializer ctm);

    public boolean isReviewable();
}
