package com.dorlera.mediaplayer;

/** Receives the failures that a media player cannot handle itself, such as a control that cannot be set up. */
public interface MediaPlayerErrorHandler {
  /**
   * Escalate a failure that keeps the player from working.
   *
   * @param e the failure
   */
  void escalateCriticalFailure(Throwable e);
}
