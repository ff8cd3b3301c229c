/*
 * Relays media player position events to a review playback: reaching the end notifies its dialog,
 * and returning to the start reloads player info in its model.
 */
package vue.exam.driver.ui.components;

import com.dorlera.mediaplayer.MediaPositionListener;

class PlaybackPositionListener implements MediaPositionListener {

  final ReviewVideoPlayback playback;

  PlaybackPositionListener(ReviewVideoPlayback playback0) {
    playback = playback0;
  }

  @Override
  public void mediaAtEnd() {
    playback.reviewDialog.endFrameReached();
  }

  public void mediaAtStart() {
    playback.reviewModel.loadPlayerInfo();
  }
}
