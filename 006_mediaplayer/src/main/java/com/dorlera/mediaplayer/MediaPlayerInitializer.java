package com.dorlera.mediaplayer;

import com.dorlera.mediaplayer.comadapter.enums.VideoSizeMode;

import java.io.File;

/**
 * Defines those methods that should be used to configure a media player.
 *
 * <p>The general process for initializing an implementation of this interface is to:
 *
 * <ul>
 *   <li>New up a new media player configuration object.
 *   <li>Invoke the methods required to set up the media player.
 *   <li>Invoke {@link #makePlayer()} to generate the media player, then {@link #init(File,
 *       String)}.
 * </ul>
 */
public interface MediaPlayerInitializer {
  /**
   * Disable autoPlay when loading or reloading. The default is to not auto-play.
   *
   * @return This object.
   */
  MediaPlayerInitializer autoPlayOff();

  /**
   * Enable autoPlay when loading or reloading.
   *
   * @return This object.
   */
  MediaPlayerInitializer autoPlayOn();

  /**
   * Disable autoLoop.
   *
   * @return This object.
   */
  MediaPlayerInitializer autoLoopOff();

  /**
   * Enable autoLoop for when media finishes.
   *
   * @return This object.
   */
  MediaPlayerInitializer autoLoopOn();

  /**
   * Get the MediaPlayerControlPanel instance to be set up.
   *
   * @return {@link MediaPlayerControlPanel} object.
   */
  MediaPlayerControlPanel getControlPanel();

  /**
   * Set optional property. Hide the control panel.
   *
   * @return This object.
   */
  MediaPlayerInitializer hideControlPanel();

  /**
   * Set optional property. Hide the mouse cursor.
   *
   * @return This object.
   */
  MediaPlayerInitializer hideMouseCursor();

  /**
   * Initialize with the file's data.
   *
   * @param mediaFile File object from which the contents of the media come.
   * @param mediaFileURI The URI for the media file.
   * @return This object.
   */
  MediaPlayerInitializer init(File mediaFile, String mediaFileURI);

  /**
   * Set the media type.
   *
   * @param isVideo Flag stating whether the media type should be a video or an audio file.
   * @return This object.
   */
  MediaPlayerInitializer isVideo(boolean isVideo);

  /**
   * Construct the IMediaPlayer.
   *
   * @return an {@link IMediaPlayer} instance.
   */
  IMediaPlayer makePlayer();

  /**
   * Set optional property. Configures the player so that autoplay is available.
   *
   * @param available flag indicating if autoplay is available.
   * @return This object.
   */
  MediaPlayerInitializer setAutoPlayAvailable(boolean available);

  /**
   * Set optional property. Configures the player so that autoloop is available.
   *
   * @param available flag indicating if autoloop is available.
   * @return This object.
   */
  MediaPlayerInitializer setAutoLoopAvailable(boolean available);

  /**
   * Set optional property. Use this method to configure the last frame at which playback should
   * occur. If this method is not invoked, then the player is configured to end after the last frame
   * in the media file is displayed.
   *
   * @param frame frame number
   * @return This object.
   */
  MediaPlayerInitializer setEndFrame(int frame);

  /**
   * Set optional property. Determine whether to hide the control panel.
   *
   * @param hide If true, then the control panel will be hidden.
   * @return This object.
   */
  MediaPlayerInitializer setHideControlPanel(boolean hide);

  /**
   * Set optional property. Hide the mouse cursor.
   *
   * @param hide If true, then the mouse cursor will be hidden.
   * @return This object.
   */
  MediaPlayerInitializer setHideMouseCursor(boolean hide);

  /**
   * Specify whether the file's media is video or not.
   *
   * @param isVideo Flag stating whether the file's contents represents a video.
   * @return This object.
   */
  MediaPlayerInitializer setIsVideo(boolean isVideo);

  /**
   * Optional property. Set whether to reset to the start frame on completion.
   *
   * @param showStartFrameAtEnd true to show frame; otherwise, false.
   * @return This object.
   */
  MediaPlayerInitializer setReturnToStartFrameAtEnd(boolean showStartFrameAtEnd);

  /**
   * Set optional property. Use this method to configure the first frame at which playback should
   * occur. If this method is not invoked, then the player is configured to begin at the first frame
   * in the media file.
   *
   * @param frame frame number
   * @return This object.
   */
  MediaPlayerInitializer setStartFrame(int frame);

  /**
   * Set the video sizing mode for this player.
   *
   * @param videoSizeMode How the video should be sized when played.
   * @return This object.
   */
  MediaPlayerInitializer setVideoSizeMode(VideoSizeMode videoSizeMode);

  /**
   * Automatically reset to start frame on completion.
   *
   * @return This object.
   */
  MediaPlayerInitializer showStartFrameAtEnd();
}
