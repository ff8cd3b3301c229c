/*
 * Playback handler that offers review: show builds a review dialog over the delivery frame from
 * the review model and opens a navigation dialog model, start starts the dialog, and hide closes
 * that dialog model. The player made in createPlayer is stored in the review model with a position
 * listener attached, and endReview or exitReview stop it if it is still playing before telling the
 * controller to finish or exit the response. show must run before start, because start uses the
 * dialog that show creates.
 */
package vue.exam.driver.ui.components;

import com.dorlera.mediaplayer.IMediaPlayer;
import com.dorlera.mediaplayer.MediaPlayerInitializer;
import com.dorlera.util.Validator;

import java.util.List;
import java.util.Map;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.items.ControlItem;
import vue.exam.driver.ui.components.videoreview.VideoResponseReviewDialog;
import vue.exam.driver.ui.components.videoreview.VideoReviewModel;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controllers.VideoResponseController;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogModel;
import vue.exam.driver.ui.frame.DeliveryFrame;

public class ReviewVideoPlayback implements MediaPlaybackHandler
{
	private final VideoResponseController controller;

	private final ResourceContainer resourceContainer;
	/**
	 * Built in the constructor from the controls, video files and instructions; it also receives
	 * the player once createPlayer runs.
	 */
	final VideoReviewModel reviewModel;
	/**
	 * Null until show runs; each show replaces it with a new dialog.
	 */
	VideoResponseReviewDialog reviewDialog;
	private final LookAndFeelController lookAndFeel;
	final DialogManager reviewSettings;
	private final DeliveryFrame deliveryFrame;

	/**
	 * Field initializers run before the constructor body, so this dialog model receives this
	 * handler before the other fields are assigned.
	 */
	private final DialogModel reviewControls = new NavigatorDialogHandler(this, null);

	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

	public ReviewVideoPlayback(final VideoResponseController controller,
            final ResourceContainer resourceContainer, final List<ControlItem> controls,
            final Map<String, String> videoFiles, final String instructions,
            final DeliveryFrame deliveryFrame, final LookAndFeelController lookAndFeel,
            final DialogManager reviewSettings)
	{
        // Every argument is checked with Validator.notNull before any field is set.
        Validator.notNull(STRINGS[5], controller);
        Validator.notNull(STRINGS[0], resourceContainer);
        Validator.notNull(STRINGS[2], controls);
        Validator.notNull(STRINGS[6], videoFiles);
        Validator.notNull(STRINGS[4], instructions);
        Validator.notNull(STRINGS[7], deliveryFrame);
        Validator.notNull(STRINGS[1], lookAndFeel);
        Validator.notNull(STRINGS[3], reviewSettings);

		this.controller = controller;
		this.resourceContainer = resourceContainer;
		this.deliveryFrame = deliveryFrame;
		this.lookAndFeel = lookAndFeel;
		this.reviewSettings = reviewSettings;
		this.reviewModel = new VideoReviewModel(controls, videoFiles, instructions);
	}

	@Override
	public void show()
	{
		reviewDialog = new VideoResponseReviewDialog(deliveryFrame.getFrame(), this,
				resourceContainer, lookAndFeel, reviewModel, reviewSettings.getSettings());
		// The dialog fills in the video file details before the navigation dialog model is opened.
		reviewDialog.populateVideoFileDetails();
		reviewControls.open();
	}

	public void onReviewDone()
	{
		// Called back when review finishes; hands the completion to the controller.
		controller.reviewCompleted();
	}

	@Override
	public void start()
	{
		reviewDialog.start();
	}

	@Override
	public void hide()
	{
		reviewControls.close();
	}

	@Override
	public IMediaPlayer createPlayer(ResourceContainer container, boolean hideCursor,
            final String fileName, final MediaPlayerInitializer ctm)
	{
		// Storing the player in the model is what lets endReview and exitReview stop it later.
		final IMediaPlayer player = ctm.makePlayer();
		player.addMediaPositionListener(new PlaybackPositionListener(this));
		reviewModel.setPlayer(player);
		return player;
	}

	public void endReview()
	{
		// Requires createPlayer to have run so the model holds a player; playback is stopped only
		// if it is still running, then the response is finished.
		if (reviewModel.getPlayer().isPlaying())
		{
			reviewModel.getPlayer().stopMedia();
		}
		controller.finishResponse();
	}

	public void exitReview()
	{
		// Same stop check as endReview, but ends with exitResponse rather than finishResponse.
		if (reviewModel.getPlayer().isPlaying())
		{
			reviewModel.getPlayer().stopMedia();
		}
		controller.exitResponse();
	}

    @Override
    public boolean isReviewable()
    {
        return true;
    }

	// Strings are stored XOR-masked.
	private static String decode(String text)
	{
		// Repeating XOR with five keys chosen by index modulo 5; index 5 wraps back to key 71.
		char[] chars = text.toCharArray();
		int index = 0;
		while (index < chars.length)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 71;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 24;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
}
