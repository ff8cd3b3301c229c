package vue.exam.driver.persistence;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.ui.ViewHolder;
import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * Handler for {@link ChangeColorScheme} transactions.
 */
public class ChangeColorSchemeHandler implements TransactionHandler {
  /** the lookandfeel controller */
  private final LookAndFeelController controller;

  /** the view holder */
  private final ViewHolder viewHolder;

  /**
   * Constructs the handler.
   * @param controller reference to the lookandfeel controller
   * @param viewHolder reference to the {@link ViewHolder}
   */
  public ChangeColorSchemeHandler(LookAndFeelController controller, ViewHolder viewHolder) {
    this.controller= controller;
    this.viewHolder= viewHolder;
  }

  @Override
  public Object handle(Transaction transaction) {
    ChangeColorScheme colorTransaction= (ChangeColorScheme)transaction;
    controller.setColorScheme(colorTransaction.getColorScheme(), true);
    viewHolder.refresh();
    return null;
  }
}
