package vue.exam.driver.persistence;

import javax.swing.JFrame;

/**
 * A runnable for setting the frame visibility.
 */
class ShowFrameRunnable implements Runnable {
  final ShowFrameHandler handler;
  /**
   * Creation.
   * @param handler the handler owning the frame
   */
  ShowFrameRunnable(ShowFrameHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    ((JFrame) ShowFrameHandler.getFrame(handler)).setVisible(true);
  }
}
