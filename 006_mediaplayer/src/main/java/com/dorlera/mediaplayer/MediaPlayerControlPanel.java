package com.dorlera.mediaplayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalToggleButtonUI;

/**
 * A panel for controlling a media player.
 *
 * <ul>
 *   <li>Button models are made available as behaviors for the play, stop, pause, and loop buttons.
 *   <li>A progress bar is present to indicate the current play progress of the media.
 * </ul>
 *
 * The volume controls may be hidden when not needed.
 */
public class MediaPlayerControlPanel extends JPanel {
  /**
   * Two-pixel margin shared by the play, pause, stop and loop buttons.
   */
  private static final Insets BUTTON_INSETS = new Insets(2, 2, 2, 2);

  /**
   * Focus color which should track that of the floating panel. The default value is the foreground
   * color of this panel.
   */
  private Color focusColor;

  /**
   * Null until setMediaPlayer; the button and slider listeners dereference it when they fire, so
   * they must not fire before a player is assigned.
   */
  private IMediaPlayer mediaPlayer;

  private final ControlPanelButtonModel pauseButtonModel =
      new ControlPanelButtonModel<JButton>(new JButton("Pause"), "Pause Button");
  private final ControlPanelButtonModel loopButtonModel =
      new ControlPanelButtonModel<JToggleButton>(new JToggleButton("Loop"), "Loop Button");
  private final ControlPanelButtonModel playButtonModel =
      new ControlPanelButtonModel<JButton>(new JButton("Play"), "Play Button");
  private final ControlPanelButtonModel stopButtonModel =
      new ControlPanelButtonModel<JButton>(new JButton("Stop"), "Stop Button");
  /**
   * Created in setUpPanel during construction, so it is non-null by the time setMediaPlayer
   * registers it with the player.
   */
  private PlaybackListener playbackListener;

  private boolean progressBarAvailable = true;
  /**
   * Read only when the indicator is built in setMediaPlayer, so it must be set before that call;
   * changing it later does not swap the existing indicator.
   */
  private boolean seekAvailable;
  private String seekToolTips = "";
  /**
   * Null until setMediaPlayer; setProgress and the button handlers assume it exists, while the
   * other setters check for null.
   */
  private ProgressIndicator progressIndicator;
  private JPanel progressPanel = new JPanel(new BorderLayout(0, 0));

  private final JLabel volumeLabel = new JLabel("Volume:");
  /**
   * Range and start value match MIN_VOLUME, MAX_VOLUME and DEFAULT_VOLUME: (100 - 0) / 2 = 50.
   */
  private final JSlider volumeSlider = new JSlider(0, 100, 50);

  /** Create a media player panel and set up services. */
  MediaPlayerControlPanel() {
    // Listeners installed here reach mediaPlayer only when they fire, so the panel can be built
    // before a player exists.
    setUpPanel();
  }

  /**
   * Turns capture on and repaints at once, so the indicator reflects the change without waiting
   * for the next position update.
   */
  void captureProgress() {
    progressIndicator.setCaptureProgress(true);
    progressIndicator.getComponent().repaint();
  }

  /**
   * Utility method to ensure that a media player has been assigned to the panel before proceeding
   * with operations requiring it.
   */
  private void checkForPlayer() {
    if (mediaPlayer == null) {
      throw new RuntimeException("Media Player has not yet been configured");
    }
  }

  /**
   * Retrieve the model for the loop button.
   *
   * @return Loop button model
   */
  public ControlPanelButtonModel getLoopButtonModel() {
    return loopButtonModel;
  }

  /**
   * Retrieve the pause button model.
   *
   * @return Pause button model
   */
  public ControlPanelButtonModel getPauseButtonModel() {
    return pauseButtonModel;
  }

  public ControlPanelButtonModel getPlayButtonModel() {
    return playButtonModel;
  }

  public ControlPanelButtonModel getStopButtonModel() {
    return stopButtonModel;
  }

  /**
   * Retrieve the availability of the progress control feature.
   *
   * @return true if available; otherwise, false.
   */
  public boolean isProgressControlAvailable() {
    return progressBarAvailable;
  }

  /**
   * Determine if seek is available
   *
   * @return boolean value
   */
  public boolean isSeekAvailable() {
    return seekAvailable;
  }

  /**
   * Return a progress indicator for playback monitoring or feedback.
   *
   * @return A seekable slider if seek is available; otherwise, a progress bar
   */
  private ProgressIndicator makeProgressIndicator() {
    ProgressIndicator pi;
    // A slider needs the player to seek, so building an indicator without one is refused.
    checkForPlayer();
    if (seekAvailable) {
      // Progress runs 0..1000, so a value of 500 means half of the media has played.
      pi = new ProgressSlider(mediaPlayer, IMediaPlayer.MIN_PROGRESS, IMediaPlayer.MAX_PROGRESS);
      ((JSlider) pi).setPaintTicks(false);
      ((JComponent) pi).setToolTipText(seekToolTips);
    } else {
      pi = new ProgressBar(IMediaPlayer.MIN_PROGRESS, IMediaPlayer.MAX_PROGRESS);
    }
    // The panel takes the indicator's background, so the non-opaque indicator blends with it.
    progressPanel.setBackground(pi.getComponent().getBackground());
    return pi;
  }

  /**
   * Set the color to use when drawing the focus. This may be set to match the color the floating
   * panel draws its focus color in.
   *
   * @param focusColor Color to use for the focus color.
   */
  public void setFocusColor(Color focusColor) {
    this.focusColor = focusColor;
  }

  /**
   * Set the media player to be controlled by this control panel.
   *
   * @param mediaPlayer Instance of the Media Player to be controlled by this panel.
   */
  void setMediaPlayer(IMediaPlayer mediaPlayer) {
    // Call this after setSeekAvailable, setSeekTooltips and setProgressControlAvailable, because
    // the indicator's type and visibility are fixed here.
    this.mediaPlayer = mediaPlayer;

    // call the playback updates of the player
    mediaPlayer.addMediaPositionListener(playbackListener);

    progressIndicator = makeProgressIndicator();
    // Starts at MIN_PROGRESS, i.e. nothing played.
    progressIndicator.setValue(0);
    progressIndicator.getComponent().setOpaque(false);
    progressIndicator.getComponent().setVisible(progressBarAvailable);
    progressPanel.add(progressIndicator.getComponent());
    progressPanel.setBackground(progressIndicator.getComponent().getBackground());
  }

  /**
   * Set the current progress.
   *
   * @param percentDone Progress as a value between {@link IMediaPlayer#MIN_PROGRESS} and {@link
   *     IMediaPlayer#MAX_PROGRESS}
   */
  public void setProgress(int percentDone) {
    // Only valid after setMediaPlayer has created the indicator.
    progressIndicator.setValue(percentDone);
  }

  /**
   * Set the availability of the progress bar feature.
   *
   * @param available true to make available; otherwise, false.
   */
  public void setProgressControlAvailable(boolean available) {
    progressBarAvailable = available;
    // May run before a player is assigned; the flag is then applied when the indicator is built.
    if (progressIndicator != null) {
      progressIndicator.getComponent().setVisible(available);
    }
  }

  /**
   * Set whether the progress can be changed by the user.
   *
   * @param available false is the default. true for tracking movement.
   */
  public void setSeekAvailable(boolean available) {
    seekAvailable = available;
  }

  /**
   * Attach the given tip-text to the progress bar.
   *
   * @param toolTips text to associate with the progress bar
   */
  public void setSeekTooltips(String toolTips) {
    seekToolTips = toolTips;
    // Tooltips only apply to a slider; the text is kept and used if a slider is built later.
    if (isSeekAvailable() && progressIndicator != null) {
      ((JComponent) progressIndicator).setToolTipText(toolTips);
    }
  }

  private void setUpPanel() {
    setLayout(new GridBagLayout());
    // The default focus color is this panel's foreground as it is at setup.
    focusColor = getForeground();

    progressPanel.setOpaque(false);

    // Configure the play button model
    playButtonModel.getComponent().setBorderPainted(false);
    playButtonModel.getComponent().setContentAreaFilled(false);
    playButtonModel.getComponent().setMargin(BUTTON_INSETS);
    playButtonModel.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            // Enabling capture before play also clears the slider's stopped state.
            captureProgress();
            mediaPlayer.playMedia();
          }
        });

    // Configure the pause button model
    pauseButtonModel.getComponent().setBorderPainted(false);
    pauseButtonModel.getComponent().setContentAreaFilled(false);
    pauseButtonModel.getComponent().setMargin(BUTTON_INSETS);
    pauseButtonModel.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            // Capture is cleared only when a playing player is paused; pausing while already
            // paused leaves it unchanged.
            if (mediaPlayer.isPlaying()) {
              progressIndicator.setCaptureProgress(false);
            }
            mediaPlayer.pauseMedia();
            progressIndicator.getComponent().repaint();
          }
        });

    // Configure the stop button model
    stopButtonModel.getComponent().setBorderPainted(false);
    stopButtonModel.getComponent().setContentAreaFilled(false);
    stopButtonModel.getComponent().setMargin(BUTTON_INSETS);
    stopButtonModel.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            // Indicator state is cleared before stopping, and the value is zeroed after stopMedia
            // returns, so the bar ends at 0.
            progressIndicator.reset();
            mediaPlayer.stopMedia();
            progressIndicator.setValue(0);
            progressIndicator.getComponent().repaint();
          }
        });

    // Configure the volume control
    volumeSlider.setOpaque(false);
    volumeSlider.addChangeListener(
        new ChangeListener() {
          @Override
          public void stateChanged(final ChangeEvent e) {
            // Fires on every change, including during a drag; the slider's 0..100 range is passed
            // through unchanged.
            mediaPlayer.setVolume(volumeSlider.getValue());
          }
        });

    // Listen for the end of media so that the progress indicator can be reset.
    playbackListener = new PlaybackListener(this);

    // Set up the looping button so that it has the correct color scheme and can be pushed in or not.
    loopButtonModel
        .getComponent()
        .setUI(
            // Create a custom UI delegate that gets the custom focus color assigned
            // to this panel.
            new MetalToggleButtonUI() {
              @Override
              protected Color getFocusColor() {
                // Read at paint time, so a later setFocusColor takes effect without rebuilding the
                // UI.
                return MediaPlayerControlPanel.this.focusColor;
              }
            });

    // Configure the loop button.
    loopButtonModel.getComponent().setBorderPainted(false);
    loopButtonModel.getComponent().setContentAreaFilled(false);
    loopButtonModel.getComponent().setMargin(BUTTON_INSETS);
    loopButtonModel
        .getComponent()
        .setAction(
            new AbstractAction(loopButtonModel.getComponent().getText()) {
              @Override
              public void actionPerformed(ActionEvent e) {
                // Loop state follows the toggle's selection after the click; a programmatic
                // setSelected fires no action and so never reaches this.
                mediaPlayer.setAutoLoop(loopButtonModel.getComponent().isSelected());
              }
            });

    // The progress row spans all seven button-row columns; only the filler in column 4 has
    // horizontal weight, so extra width opens between the loop button and the volume controls.
    final JComponent filler = new JPanel();
    filler.setOpaque(false);

    // Now, assemble the panel
    add(
        progressPanel,
        new GridBagConstraints(
            0, 0, 7, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 6, 6), 0, 0));
    add(
        playButtonModel.getComponent(),
        new GridBagConstraints(
            0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0));
    add(
        pauseButtonModel.getComponent(),
        new GridBagConstraints(
            1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    add(
        stopButtonModel.getComponent(),
        new GridBagConstraints(
            2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    add(
        loopButtonModel.getComponent(),
        new GridBagConstraints(
            3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    add(
        filler,
        new GridBagConstraints(
            4, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 20), 0, 0));
    add(
        volumeLabel,
        new GridBagConstraints(
            5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    add(
        volumeSlider,
        new GridBagConstraints(
            6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 6), 0, 0));
  }

  /**
   * Set the volume control availability.
   *
   * @param available If true, make the volume control visible.
   */
  public void setVolumeControlAvailable(boolean available) {
    volumeLabel.setVisible(available);
    volumeSlider.setVisible(available);
  }

  /**
   * Set the volume control image.
   *
   * @param icon Icon image to use for the control.
   */
  public void setVolumeControlImage(Icon icon) {
    volumeLabel.setIcon(icon);
  }

  /**
   * Set the volume control text.
   *
   * @param text Text to use for this control.
   */
  public void setVolumeControlText(String text) {
    volumeLabel.setText(text);
  }

  /**
   * Set the volume control tool tips.
   *
   * @param toolTips Assign the given text as tool tips for this control.
   */
  public void setVolumeControlTooltips(String toolTips) {
    volumeLabel.setToolTipText(toolTips);
    volumeSlider.setToolTipText(toolTips);
  }

  /** Updates progress bar color */
  public void updateProgressBarColor() {
    if (progressIndicator != null) {
      // updateUI reloads the delegate from UIManager, picking up current look-and-feel colors.
      progressIndicator.getComponent().updateUI();
    }
  }

  /** Watch for the end of media so that the progress indicator can be reset when not looping. */
  private static final class PlaybackListener implements MediaPositionListener {
    private final MediaPlayerControlPanel controlPanel;

    PlaybackListener(MediaPlayerControlPanel controlPanel) {
      this.controlPanel = controlPanel;
    }

    @Override
    public void mediaAtEnd() {
      // When looping, the indicator keeps its capture state across the restart; otherwise it is
      // reset.
      if (!controlPanel.mediaPlayer.isAutoLoop()) {
        controlPanel.progressIndicator.reset();
      }
    }

    @Override
    public void mediaAtStart() {}
  }

  /**
   * Plain bar used when seeking is not available: it never captures, never reports stopped, and
   * reset only zeroes the value.
   */
  private static final class ProgressBar extends JProgressBar implements ProgressIndicator {
    ProgressBar(int min, int max) {
      super(min, max);
    }

    @Override
    public JComponent getComponent() {
      return this;
    }

    @Override
    public boolean isCaptureProgress() {
      return false;
    }

    @Override
    public boolean isStopped() {
      return false;
    }

    @Override
    public void reset() {
      setValue(0);
    }

    @Override
    public void setCaptureProgress(boolean capture) {}
  }
}
