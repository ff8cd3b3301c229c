package vue.exam.driver.persistence;

import java.awt.Cursor;

/**
 * A runnable for setting the dialog visibility.
 */
class ShowStatusDialogRunnable implements Runnable {
  final ShowStatusDialogHandler handler;
  /**
   * Creation.
   * @param handler the handler owning the dialog
   */
  ShowStatusDialogRunnable(ShowStatusDialogHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    ShowStatusDialogHandler.getDialog(handler).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    ShowStatusDialogHandler.getDialog(handler).setVisible(true);
  }
}
