package com.dorlera.mediaplayer;

import javax.swing.JComponent;

/** A component of the control panel that shows how much of the media has played, from {@link IMediaPlayer#MIN_PROGRESS} to {@link IMediaPlayer#MAX_PROGRESS}. */
public interface ProgressIndicator {
  /**
   * Retrieve the indicator as a component.
   *
   * @return the component showing the progress
   */
  JComponent getComponent();

  /**
   * Whether the indicator follows the playback progress.
   *
   * @return true while progress is captured
   */
  boolean isCaptureProgress();

  /**
   * Whether the indicator has been reset and not started since.
   *
   * @return the stopped state
   */
  boolean isStopped();

  /** Reset the capture and stopped state of the indicator. */
  void reset();

  /**
   * Set whether the indicator follows the playback progress.
   *
   * @param capture true to follow the progress
   */
  void setCaptureProgress(boolean capture);

  /**
   * Set the current progress.
   *
   * @param value progress between {@link IMediaPlayer#MIN_PROGRESS} and {@link IMediaPlayer#MAX_PROGRESS}
   */
  void setValue(int value);
}
