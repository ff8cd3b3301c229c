/*
 * Drives the media player through its control panel's buttons on the event dispatch thread and
 * checks its state after each click. A position listener records each start and end report, and
 * the initializer's failure callback collects errors, which must stay empty. The test opens one
 * file, runs play, pause, loop and stop, opens a second file, then releases the player.
 */
package com.dorlera.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The player's state rules, driven through the control panel's buttons: nothing plays before a
 * media file is open, play/pause/stop/loop change the state once it is, and a released player
 * ignores them.
 */
public class MediaPlayerStateTest {
  @Rule public final TemporaryFolder folder = new TemporaryFolder();

  /**
   * Start and end reports in arrival order, compared through the list's toString form.
   */
  private final List<String> events = new ArrayList<String>();
  /**
   * Errors the initializer reports through its callback; the test ends by requiring none.
   */
  private final List<Throwable> failures = new ArrayList<Throwable>();
  private IMediaPlayer player;
  private MediaPlayerControlPanel panel;

  @Test
  public void playPauseStopAndLoopFollowTheOpenedMedia() throws Exception {
    final File media = folder.newFile("clip.mp3");
    // Player, panel and frame are built on the event dispatch thread, as Swing expects; the frame
    // is handed back so the finally block can dispose of it.
    final JFrame frame = onEdt(() -> {
      MediaPlayerInitializer initializer = new MediaPlayerInitializerImpl(failures::add);
      player = initializer.makePlayer();
      panel = initializer.getControlPanel();
      initializer.init(null, null);
      player.addMediaPositionListener(new MediaPositionListener() {
        @Override
        public void mediaAtStart() {
          events.add("start");
        }

        @Override
        public void mediaAtEnd() {
          events.add("end");
        }
      });
      JFrame f = new JFrame();
      f.add(player.getComponent());
      f.pack();
      return f;
    });
    try {
      // Until a media file is open and configured, play is ignored.
      onEdt(() -> click(panel.getPlayButtonModel()));
      assertFalse(player.isPlaying());
      try {
        player.setMediaFile(new File(folder.getRoot(), "missing.mp3"), "missing.mp3");
        fail("a missing file is accepted");
      } catch (IllegalArgumentException expected) {
        // The file must exist.
      }

      onEdt(() -> {
        player.setMediaFile(media, media.getPath());
        player.openMediaFile();
        return null;
      });
      // Each empty task waits for work already queued on the event dispatch thread, so the start
      // report gets up to five rounds to arrive before the check.
      for (int i = 0; i < 5 && events.isEmpty(); i++) {
        onEdt(() -> null);
      }
      assertEquals("[start]", events.toString());
      // The expected value is the bare file name, though the full path was passed to setMediaFile.
      assertEquals("clip.mp3", player.getMediaFilePath());

      onEdt(() -> click(panel.getPlayButtonModel()));
      assertTrue(player.isPlaying());
      onEdt(() -> click(panel.getPauseButtonModel()));
      assertFalse(player.isPlaying());
      onEdt(() -> click(panel.getLoopButtonModel()));
      assertTrue(player.isAutoLoop());
      assertTrue(panel.getLoopButtonModel().getComponent().isSelected());
      onEdt(() -> click(panel.getPlayButtonModel()));
      onEdt(() -> click(panel.getStopButtonModel()));
      assertFalse(player.isPlaying());
      assertEquals("Loop", panel.getLoopButtonModel().getComponent().getText());

      // Another file is loaded into a new control, which reports its start again.
      final File second = folder.newFile("second.mp3");
      onEdt(() -> {
        player.setMediaFile(second, second.getPath());
        player.openMediaFile();
        return null;
      });
      for (int i = 0; i < 5 && events.size() < 2; i++) {
        onEdt(() -> null);
      }
      assertEquals("[start, start]", events.toString());

      // A released player ignores play.
      onEdt(() -> {
        player.release();
        return click(panel.getPlayButtonModel());
      });
      assertFalse(player.isPlaying());
      assertEquals("[]", failures.toString());
    } finally {
      onEdt(() -> {
        frame.dispose();
        return null;
      });
    }
  }

  /**
   * Clicks with a zero-millisecond press and returns null so it can serve as a task body for
   * onEdt.
   */
  private static Object click(ControlPanelButtonModel model) {
    model.getComponent().doClick(0);
    return null;
  }

  private interface Task<T> {
    T run() throws Exception;
  }

  /**
   * Runs the task on the event dispatch thread and waits for it, carrying back its value or
   * rethrowing any Exception it threw; the list holds exactly one entry once invokeAndWait
   * returns.
   */
  private static <T> T onEdt(Task<T> task) throws Exception {
    final List<Object> result = new ArrayList<Object>();
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.add(task.run());
      } catch (Exception e) {
        result.add(e);
      }
    });
    if (result.get(0) instanceof Exception) {
      throw (Exception) result.get(0);
    }
    // The cast is unchecked because the list holds Object; once the exception case is ruled out,
    // the entry is the task's own value.
    @SuppressWarnings("unchecked")
    T value = (T) result.get(0);
    return value;
  }
}
