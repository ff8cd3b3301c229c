package com.dorlera.mediaplayer.comadapter.enums;

/** How the media player control sizes the video in its window; the mode is the value the control takes. */
public enum VideoSizeMode {
  /** The video is shown at its own size. */
  NORMAL(0, "normal size"),
  /** The video is scaled to fit the window, keeping its aspect ratio. */
  FIT(1, "fit to window");

  private final int mode;
  private final String description;

  VideoSizeMode(int mode, String description) {
    this.mode = mode;
    this.description = description;
  }

  /**
   * Retrieve the value the control takes for this mode.
   *
   * @return the control's mode value
   */
  public int getMode() {
    return mode;
  }

  /**
   * Retrieve a description of the mode for the log.
   *
   * @return the description
   */
  public String getDescription() {
    return description;
  }
}
