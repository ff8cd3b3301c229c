/*
 * Playback handler without review: show, start and hide do nothing, and isReviewable returns
 * false. createPlayer makes the player, attaches a listener that finishes the response when media
 * ends, hides the mouse cursor when asked, and shows the busy state through the UI controller.
 */
package vue.exam.driver.ui.components;

import com.dorlera.mediaplayer.IMediaPlayer;
import com.dorlera.mediaplayer.MediaPlayerInitializer;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.UIController;
import vue.exam.driver.ui.controllers.VideoResponseController;

public class SimpleVideoPlayback implements MediaPlaybackHandler
{
	/**
	 * Package-visible so the end-of-media listener can reach it.
	 */
	final VideoResponseController controller;
	private final UIController reviewController;

	public SimpleVideoPlayback(
			VideoResponseController controller, 
			final UIController reviewController)
	{
		this.controller=controller;
		this.reviewController=reviewController;
	}

	@Override
	public void show()
	{
	}

	@Override
	public void start()
	{
	}

	@Override
	public void hide()
	{
	}
	
	@Override
    public IMediaPlayer createPlayer(ResourceContainer container, boolean hideMouse,
			String name, MediaPlayerInitializer ctm)
	{
		final IMediaPlayer player = ctm.makePlayer();
		player.addMediaPositionListener(new PlaybackEndListener(this));
		if (hideMouse)
		{
			ctm.hideMouseCursor();
		}
		reviewController.showBusy();
		return player;
	}

    @Override
    public boolean isReviewable()
    {
        return false;
    }
}
