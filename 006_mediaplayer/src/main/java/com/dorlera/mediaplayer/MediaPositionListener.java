package com.dorlera.mediaplayer;

/** Receives the media position changes of an {@link IMediaPlayer}: the media is ready at its start, or playback reached its end. */
public interface MediaPositionListener {
  /** The media has been opened and configured and stands at its start. */
  void mediaAtStart();

  /** Playback has reached the end of the media; called on every pass when looping. */
  void mediaAtEnd();
}
