package com.dorlera.mediaplayer;

import com.dorlera.mediaplayer.comadapter.enums.VideoSizeMode;

import java.awt.Component;
import java.io.File;

import javax.swing.JComponent;

/** Interface for classes that can play media files. */
public interface IMediaPlayer {
  /** The maximum volume for the media player */
  int MAX_VOLUME = 100;

  /** The minimum volume for the media player */
  int MIN_VOLUME = 0;

  /** The default volume for the media player. */
  int DEFAULT_VOLUME = (MAX_VOLUME - MIN_VOLUME) / 2;

  /** The minimum progress value for a media player. */
  int MIN_PROGRESS = 0;

  /** The maximum progress value for a media player. */
  int MAX_PROGRESS = 1000;

  /**
   * Specify whether or not the media should automatically play once it is loaded.
   *
   * @param autoPlay Flag stating whether or not the media should automatically play.
   */
  void setAutoPlay(boolean autoPlay);

  /**
   * Specify whether or not the media should automatically replay once it has finished.
   *
   * @param autoLoop Flag stating whether or not the media should automatically loop.
   */
  void setAutoLoop(boolean autoLoop);

  /**
   * Determine whether or not the media should automatically loop.
   *
   * @return true or false.
   */
  boolean isAutoLoop();

  /**
   * Set the current frame for the playback position.
   *
   * @param currentFrame The current frame.
   */
  void setCurrentFrame(int currentFrame);

  /**
   * Get the current frame for the playback position.
   *
   * @return The current frame.
   */
  int getCurrentFrame();

  /**
   * Set the media file to be played.
   *
   * @param mediaFile File object for media file.
   * @param mediaFileURI The URI for the media file.
   */
  void setMediaFile(File mediaFile, String mediaFileURI);

  /**
   * Get the frame where playback should stop.
   *
   * @return frame number
   */
  int getEndFrame();

  /**
   * Set the frame where playback should stop.
   *
   * @param endFrame frame number
   */
  void setEndFrame(int endFrame);

  /**
   * Get the reported jitter of the current playing video. If the jitter is above .5 then stutter
   * will likely be noticed. If it is above 1.5, then jutter will be obvious. A jitter value of 0
   * means nothing was wrong and playback was very smooth.
   *
   * @return Jitter value for video on an 0 to n scale where 0 is no jitter.
   */
  int getFrameJitter();

  /**
   * Retrieves the percentage of completion for playing the file.
   *
   * @return double value between 0.0 and 1.0 (inclusive).
   */
  double getPercentDone();

  /**
   * Get the effective frame rate of the playback. This will often be the input frame rate achieved
   * by the video player. Compare to {@link #getVideoFrameRate()} to verify that the player is
   * handling playback at the desired rate. If the hardware isn't capable of achieving it then
   * jitter is reported.
   *
   * @return Frames per second
   */
  double getPlaybackFrameRate();

  /**
   * Get the frame rate of the video media. If unable to determine the frame rate, then this method
   * will return -1.0.
   *
   * @return Frames per second of the video, as known from the media file, or -1.0 if unknown.
   */
  double getVideoFrameRate();

  /**
   * Indicate whether or not this is a video player or an audio only player.
   *
   * @return true if a video player; otherwise, false.
   */
  boolean isVideoPlayer();

  /**
   * Open the media file specified using {@link #setMediaFile(File, String)}.
   *
   * @throws RuntimeException If a problem occurs loading the media file.
   */
  void openMediaFile();

  /** Pause the progress of the media. */
  void pauseMedia();

  /**
   * Start playing the specified media file.
   *
   * @throws IllegalStateException If no media file has been specified.
   */
  void playMedia();

  /** Release all of the resources used by the player. */
  void release();

  /**
   * Add a media position listener to receive positional feedback during media play.
   *
   * @param playbackListener MediaPositionListener
   */
  void addMediaPositionListener(MediaPositionListener playbackListener);

  /**
   * Remove a media position listener from this player.
   *
   * @param playbackListener MediaPositionListener
   */
  void removeMediaPositionListener(MediaPositionListener playbackListener);

  /**
   * Stop playing the current file. This stops play and closes the current media in an ready-to-play
   * state. Resume play by invoking {@link #playMedia()}.
   */
  void stopMedia();

  /**
   * Set the amount of volume for the loaded media. This method is effective only when the volume
   * control of the player is available. Invoke setVolumeMuted(true) to mute the volume without
   * using this control.
   *
   * @param value The new volume level, which varies from {@link #MIN_VOLUME} to {@link
   *     #MAX_VOLUME}.
   */
  void setVolume(int value);

  /**
   * This method mutes (or unmute) the audio output. This method is effective only when the volume
   * control of the player is available.
   *
   * @param volumeMuted true to mutes audio; otherwise, off.
   */
  void setVolumeMuted(boolean volumeMuted);

  /**
   * Set the opaque component to be used as a background panel.
   *
   * @param backPanel The background panel.
   */
  void setBackPanel(Component backPanel);

  /**
   * Set the panel use for audio controls.
   *
   * @param audioPanel The audio panel.
   */
  void setAudioPanel(Component audioPanel);

  /**
   * Retrieve the JComponent that this player uses internally.
   *
   * @return The component used by this media player.
   */
  JComponent getComponent();

  /**
   * Retrieve the control panel that this player will use.
   *
   * @return The control panel used by the player.
   */
  MediaPlayerControlPanel getControlPanel();

  /**
   * Retrieve the name of the media file, without its directory.
   *
   * @return the file name, or an empty string before a file is set.
   */
  String getMediaFilePath();

  /**
   * Determine whether the media is playing.
   *
   * @return true if playing; otherwise, false.
   */
  boolean isPlaying();

  /**
   * Sets the mouse cursor visibility when in full screen mode.
   *
   * @param isVisible if true, then show the mouse.
   */
  void setMouseCursorVisible(boolean isVisible);

  /**
   * Set the control panel availability.
   *
   * @param available If true, make available.
   */
  void setControlPanelAvailable(boolean available);

  /**
   * Set the method for sizing the video playback.
   *
   * @param videoSizeMode How the player should size itself.
   */
  void setVideoSizeMode(VideoSizeMode videoSizeMode);

  /**
   * Set the start frame for playback.
   *
   * @param startFrame first frame.
   */
  void setStartFrame(int startFrame);

  /** Re-display the first frame after playback ends. */
  void setShowStartFrameAtEnd(boolean showStartFrameAtEnd);

  /**
   * Determine whether player has played at least once.
   *
   * @return boolean value of whether it has played
   */
  boolean hasPlayed();

  /**
   * Get the total number of frames, if possible.
   *
   * @return Number of frames if at least 1.
   */
  int getTotalFrames();

  /**
   * Get the first frame for playback.
   *
   * @return frame number
   */
  int getStartFrame();

  /** Updates progress bar color */
  void updateProgressBarColor();
}
