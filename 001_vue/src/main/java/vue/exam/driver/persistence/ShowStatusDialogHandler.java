package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import javax.swing.SwingUtilities;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.ui.dialog.StatusDialog;

/**
 * A {@link TransactionHandler} that shows the status dialog.
 */
public class ShowStatusDialogHandler implements TransactionHandler {
  /** the status dialog */
  private final StatusDialog dialog;

  /**
   * Creation.
   * @param dialog the status dialog
   */
  public ShowStatusDialogHandler(StatusDialog dialog) {
    Validator.notNull(NAME, dialog);
    this.dialog= dialog;
  }

  @Override
  public Object handle(Transaction transaction) {
    SwingUtilities.invokeLater(new ShowStatusDialogRunnable(this));
    return null;
  }

  /** gives the runnable access to the dialog */
  static StatusDialog getDialog(ShowStatusDialogHandler handler) {
    return handler.dialog;
  }

  private static final String NAME="".intern();
}
