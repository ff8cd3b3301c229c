package com.dorlera.mediaplayer;

import com.dorlera.mediaplayer.comadapter.enums.VideoSizeMode;
import com.dorlera.util.Validator;

import java.io.File;

/**
 * The base implementation for program-specific configuration objects that is used to specify an
 * existing player.
 *
 * <p>This class supports these media types:
 *
 * <ul>
 *   <li>audio
 *   <li>video
 * </ul>
 *
 * <p>This class provides optional control over these media settings:
 *
 * <ul>
 *   <li>autoplay
 *   <li>autoloop
 *   <li>media type
 *   <li>start frame
 *   <li>end frame
 *   <li>show start frame at end (reset to start frame)
 *   <li>file contents
 *   <li>panel visibility
 * </ul>
 */
public class MediaPlayerInitializerImpl implements MediaPlayerInitializer {
  /** Set of acceptable file media types. */
  private enum SupportedMedia {
    VIDEO_PLAYBACK,
    AUDIO_PLAYBACK
  }

  /** Flag for whether to automatically start playing. Default is false. */
  private Boolean autoPlayAvailable;

  /** Flag for whether the looping is automatically supported when needed. Default is false. */
  private Boolean autoLoopAvailable;

  /** Frame at which playback should stop. */
  private Integer endFrame;

  /**
   * False by default, so the control panel is shown unless hidden.
   */
  private boolean hideControlPanel;
  /**
   * Only hides; leaving this false never forces the cursor visible.
   */
  private boolean hideMouse;

  /** The media player to be updated with the configuration settings from this class. */
  private MediaPlayer mediaPlayer;

  /** The type of playback to be used by the media player. */
  private SupportedMedia playbackType = SupportedMedia.VIDEO_PLAYBACK;

  private boolean showStartFrameAtEnd;

  /** Frame at which playback should start. */
  private Integer startFrame;

  /** Set the sizing to be used for video playback. */
  private VideoSizeMode videoSizeMode = VideoSizeMode.NORMAL;

  /** The control panel used to control the media. */
  private final MediaPlayerControlPanel controlPanel = new MediaPlayerControlPanel();

  private MediaPlayerErrorHandler errorHandler;

  /**
   * Use this constructor to get a default player configuration for either regular player or audio
   * only player.
   *
   * @param errorHandler The handler to use if problems occur during player setup.
   */
  public MediaPlayerInitializerImpl(MediaPlayerErrorHandler errorHandler) {
    Validator.notNull("errorHandler", errorHandler);
    this.errorHandler = errorHandler;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer autoPlayOff() {
    autoPlayAvailable = false;
    return this;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer autoPlayOn() {
    autoPlayAvailable = true;
    return this;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer autoLoopOff() {
    autoLoopAvailable = false;
    return this;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer autoLoopOn() {
    autoLoopAvailable = true;
    return this;
  }

  /**
   * Convenience method to validate whether a media player has been configured, since this is a hard
   * requirement.
   */
  private void checkForPlayer() {
    // makePlayer must be called before init.
    if (mediaPlayer == null) {
      throw new IllegalStateException("MediaPlayer has not been created");
    }
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerControlPanel getControlPanel() {
    return controlPanel;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer hideControlPanel() {
    hideControlPanel = true;
    return this;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer hideMouseCursor() {
    hideMouse = true;
    return this;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer init(File mediaFile, String mediaFileURI) {
    checkForPlayer();

    // Validate either the file or the contents, depending on the provisions.
    if (mediaFile != null) {
      // File and URI must both be given or both be null; with both null, only settings are applied
      // and nothing is opened.
      Validator.notNull("mediaFileURI", mediaFileURI);
    }
    if (mediaFileURI != null) {
      Validator.notNull("mediaFile", mediaFile);
    }

    // Configure the video size mode if needed.
    if (playbackType == SupportedMedia.VIDEO_PLAYBACK) {
      // Audio playback leaves the player's size mode untouched.
      mediaPlayer.setVideoSizeMode(videoSizeMode);
    }

    // Set up media player.
    mediaPlayer.setShowStartFrameAtEnd(showStartFrameAtEnd);
    // Null means the flag was never set and is treated as false.
    mediaPlayer.setAutoPlay(Boolean.TRUE.equals(autoPlayAvailable));
    mediaPlayer.setAutoLoop(Boolean.TRUE.equals(autoLoopAvailable));
    mediaPlayer.setControlPanelAvailable(!hideControlPanel);
    // Set directly so the toggle matches autoloop; setSelected fires no action, so the player is
    // not told twice.
    controlPanel.getLoopButtonModel().getComponent().setSelected(Boolean.TRUE.equals(autoLoopAvailable));

    // Configure the mouse cursor
    if (hideMouse) {
      mediaPlayer.setMouseCursorVisible(false);
    }

    // Assign the media resource to be loaded in this player. If a file already exists,
    // then configure and open it.
    if (mediaFile != null) {
      // Checked after the settings are applied, so on failure the player already holds them.
      if (!mediaFile.exists()) {
        throw new IllegalArgumentException(mediaFile.getAbsolutePath() + " could not be found.");
      }

      // Set up the media file and the playback range.
      mediaPlayer.setMediaFile(mediaFile, mediaFileURI);
      // Frames go in after setMediaFile and before openMediaFile; a null value keeps the file's
      // own start or end.
      if (startFrame != null) {
        mediaPlayer.setStartFrame(startFrame);
      }
      if (endFrame != null) {
        mediaPlayer.setEndFrame(endFrame);
      }
      mediaPlayer.openMediaFile();
    }

    return this;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer isVideo(boolean isVideo) {
    playbackType = isVideo ? SupportedMedia.VIDEO_PLAYBACK : SupportedMedia.AUDIO_PLAYBACK;
    return this;
  }

  /** {@inheritDoc} */
  @Override
  public IMediaPlayer makePlayer() {
    // Each call builds a new player on the same control panel; init configures the most recent
    // one.
    mediaPlayer = new MediaPlayer(controlPanel, errorHandler);
    return mediaPlayer;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer setAutoPlayAvailable(boolean available) {
    this.autoPlayAvailable = available;
    return this;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer setAutoLoopAvailable(boolean available) {
    this.autoLoopAvailable = available;
    return this;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer setEndFrame(int frame) {
    // Boxed so that "not set" (null) differs from frame 0.
    this.endFrame = frame;
    return this;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer setHideControlPanel(boolean hide) {
    hideControlPanel = hide;
    return this;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer setHideMouseCursor(boolean hide) {
    hideMouse = hide;
    return this;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer setIsVideo(boolean isVideo) {
    playbackType = isVideo ? SupportedMedia.VIDEO_PLAYBACK : SupportedMedia.AUDIO_PLAYBACK;
    return this;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer setReturnToStartFrameAtEnd(boolean showStartFrameAtEnd) {
    this.showStartFrameAtEnd = showStartFrameAtEnd;
    return this;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer setStartFrame(int frame) {
    this.startFrame = frame;
    return this;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer setVideoSizeMode(VideoSizeMode videoSizeMode) {
    this.videoSizeMode = videoSizeMode;
    return this;
  }

  /** {@inheritDoc} */
  @Override
  public MediaPlayerInitializer showStartFrameAtEnd() {
    showStartFrameAtEnd = true;
    return this;
  }
}
