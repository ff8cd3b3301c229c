package vue.exam.driver.persistence;

import java.awt.Cursor;

/**
 * A runnable that shows the status dialog of a {@link ShowStatusTransaction}.
 */
class StatusDialogUpdate implements Runnable {
  final ShowStatusTransaction transaction;

  /**
   * Creation.
   * @param transaction the transaction owning the dialog
   */
  StatusDialogUpdate(ShowStatusTransaction transaction) {
    this.transaction = transaction;
  }

  @Override
  public void run() {
    ShowStatusTransaction.statusDialogOf(transaction).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    ShowStatusTransaction.statusDialogOf(transaction).setVisible(true);
  }
}
