package com.dorlera.mediaplayer.ui.resources;

import java.net.URL;

import javax.swing.ImageIcon;

/** Finds the images of the media player, which ship as resources beside this class. */
public final class MediaImageResourceFinder {
  private static final MediaImageResourceFinder DEFAULT = new MediaImageResourceFinder();

  /** The images of the media player, each with its resource name. */
  public enum MediaImage {
    APPLICATION_ICON_16("application16.png"),
    APPLICATION_ICON_40("application40.png"),
    PLAY("play.png"),
    PLAY_ROLLOVER("play_rollover.png"),
    PAUSE("pause.png"),
    PAUSE_ROLLOVER("pause_rollover.png"),
    STOP("stop.png"),
    STOP_ROLLOVER("stop_rollover.png"),
    LOOP("loop.png"),
    LOOP_SELECTED("loop_selected.png"),
    LOOP_ROLLOVER("loop_rollover.png"),
    DEFAULT_BACKDROP("default_backdrop.png"),
    AUDIO_BACKDROP("audio_backdrop.png"),
    AUDIO_FILE_TYPE("audio_file.png"),
    VIDEO_FILE_TYPE("video_file.png"),
    SECURE_FILE_TYPE("secure_file.png");

    private final String resourceName;

    MediaImage(String resourceName) {
      this.resourceName = resourceName;
    }
  }

  private MediaImageResourceFinder() {}

  /**
   * Retrieve the finder of the media player's images.
   *
   * @return the finder
   */
  public static MediaImageResourceFinder getDefault() {
    return DEFAULT;
  }

  /**
   * Load an image.
   *
   * @param image the image to load
   * @return the image as an icon
   * @throws IllegalArgumentException if the image's resource is missing
   */
  public ImageIcon getImage(MediaImage image) {
    URL url = MediaImageResourceFinder.class.getResource(image.resourceName);
    if (url == null) {
      throw new IllegalArgumentException("Missing media player image " + image + ": " + image.resourceName);
    }
    return new ImageIcon(url);
  }
}
