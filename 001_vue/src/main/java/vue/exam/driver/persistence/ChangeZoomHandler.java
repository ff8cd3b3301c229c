package vue.exam.driver.persistence;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.ui.ViewHolder;
import vue.exam.driver.ui.controller.UIController;

/**
 * Handler for {@link ChangeZoomFactor} transactions.
 */
public class ChangeZoomHandler implements TransactionHandler {
  /** the view controller */
  private final UIController viewController;
  /** the view holder */
  private final ViewHolder viewHolder;

  /**
   * Constructs the handler.
   * @param viewController reference to the view controller
   * @param viewHolder reference to the {@link ViewHolder}
   */
  public ChangeZoomHandler(UIController viewController, ViewHolder viewHolder) {
    this.viewController= viewController;
    this.viewHolder= viewHolder;
  }

  @Override
  public Object handle(Transaction transaction) {
    vue.exam.driver.persistence.ChangeZoomFactor zoomTransaction= (vue.exam.driver.persistence.ChangeZoomFactor)transaction;
    viewController.getLookAndFeel().setZoomFactor(zoomTransaction.getZoomFactor());
    viewHolder.refresh();
    return null;
  }
}
