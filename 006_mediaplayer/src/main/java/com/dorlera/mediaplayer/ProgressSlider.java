package com.dorlera.mediaplayer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** This class provides a slider that also indicates the media's current progress. */
public class ProgressSlider extends JSlider implements ProgressIndicator {
  /**
   * Registered with UIManager below, so updateUI resolves ProgressSliderUI for this class ID.
   */
  private static final String uiClassID = "ProgressSliderUI";
  private boolean captureProgress;

  /**
   * Flag stating whether the slider is stopped or not.
   *
   * <p>This flag is needed because the setCaptureProgress attribute effectively gets changed when
   * the user presses on the slider knob and then is set back to its original value when the user
   * releases the knob.
   */
  private boolean stopped = true;

  /**
   * Should playback be resumed once the user has released the mouse button over the slider.
   * Otherwise, the playback should continue paused.
   */
  private boolean resumeOnMouseRelease;

  static {
    // Runs once at class load, before any constructor has the JSlider install its UI.
    UIManager.put(uiClassID, ProgressSliderUI.class.getName());
  }

  /**
   * Create a progress slider and add a mouse listener to it. The mouse listener moves the knob when
   * the user presses on the track, and resumes progress when the user releases the mouse over the
   * slider if the media was playing.
   *
   * @param mediaPlayer The player to be managed.
   * @param min Minimum value of progress.
   * @param max Maximum value of progress.
   */
  public ProgressSlider(IMediaPlayer mediaPlayer, int min, int max) {
    super(min, max);

    // Set up the mouse listener so that when the user presses the mouse button
    // down, regardless of where over the slider they are at, the mouse moves
    // the knob to the location where the slider was clicked on.
    addMouseListener(
        new MouseListener() {
          @Override
          public void mouseClicked(MouseEvent e) {}

          @Override
          public void mouseReleased(MouseEvent e) {
            // Queued on the event thread, so it runs after the Runnable queued by the matching
            // press.
            SwingUtilities.invokeLater(
                new Runnable() {
                  @Override
                  public void run() {
                    mediaPlayer.pauseMedia();

                    // Update the current frame of the player so that it can reflect
                    // the current position of the slider's knob.
                    mediaPlayer.setCurrentFrame((int) ((getValue() / 1000.0) * mediaPlayer.getTotalFrames()));

                    // Force the current state of the player to be paused.
                    mediaPlayer.pauseMedia();

                    // Ensure that playback will be resumed only if it was playing
                    // when the slider's knob was moved.
                    if (resumeOnMouseRelease) {
                      // Set directly, so the stopped flag is left as it is.
                      captureProgress = true;
                      mediaPlayer.playMedia();
                    }

                    // Force a repaint in case the player is not playing or the
                    // display is updated less often than the progress slider
                    // needs.
                    repaint();
                  }
                });
          }

          @Override
          public void mouseEntered(MouseEvent e) {}

          @Override
          public void mouseExited(MouseEvent e) {}

          @Override
          public void mousePressed(MouseEvent e) {
            // The x position is read now; the deferred Runnable uses it later.
            final int x = e.getX();
            SwingUtilities.invokeLater(
                new Runnable() {
                  @Override
                  public void run() {
                    // Capture the state of the player so that it can be resumed
                    // or not once the user releases mouse button.
                    if (mediaPlayer.isPlaying()) {
                      // Written only while playing; reset and setCaptureProgress(false) are what
                      // clear it.
                      resumeOnMouseRelease = mediaPlayer.isPlaying();
                      captureProgress = false;
                      mediaPlayer.pauseMedia();
                    }

                    // Move the thumb and update the current value based on the
                    // drop position of the mouse.
                    final ProgressSliderUI ui = (ProgressSliderUI) getUI();
                    // The value comes from the press position, then the thumb is moved to the same
                    // event.
                    final int value = ui.valueAt(x);
                    setValue(value);
                    ui.moveThumb(e);

                    // Force a repaint in case the player is not playing or the
                    // display is updated less often than the progress slider
                    // needs.
                    repaint();
                  }
                });
          }
        });
  }

  /**
   * Retrieve this object as a component, per the methods spec.
   *
   * @return this object.
   */
  @Override
  public JComponent getComponent() {
    return this;
  }

  /**
   * Specify the ProgressSliderUI as the UI delegate.
   *
   * @return The ID of the progress Slider's UI.
   */
  @Override
  public String getUIClassID() {
    return uiClassID;
  }

  /**
   * {@inheritDoc}
   *
   * @return current value of {@code captureProgress}.
   */
  public boolean isCaptureProgress() {
    return captureProgress;
  }

  /**
   * Determine if the progress indicator is stopped. A stopped state indicates that the media has
   * been reset.
   *
   * @return Current stopped state
   */
  public boolean isStopped() {
    return stopped;
  }

  /** Reset the progress capture, stopped and resume state of the slider. */
  public void reset() {
    captureProgress = false;
    stopped = true;
    resumeOnMouseRelease = false;
  }

  @Override
  public void setCaptureProgress(boolean capture) {
    // Capture on clears stopped and capture off drops any pending resume; only reset sets stopped
    // back to true.
    if (capture) {
      stopped = false;
    }
    this.captureProgress = capture;
    if (!capture) {
      resumeOnMouseRelease = false;
    }
  }
}
