package vue.exam.driver.persistence;

import javax.swing.SwingUtilities;

import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.ui.frame.DeliveryFrame;

/**
 * A {@link TransactionHandler} that shows the delivery frame.
 */
public class ShowFrameHandler implements TransactionHandler {
  /** the frame */
  private final DeliveryFrame frame;

  /** the state holder */
  private final PersistenceContext oldPersistenceContext;

  /**
   * Creation.
   * @param stateHolder the state holder
   * @param frame the frame
   */
  public ShowFrameHandler(PersistenceContext stateHolder, DeliveryFrame frame) {
    this.oldPersistenceContext = stateHolder;
    this.frame= frame;
  }

  @Override
  public Object handle(Transaction transaction) {
    // avoid redundant message posting if already replaying;
    if (! oldPersistenceContext.isReplaying()) {
      SwingUtilities.invokeLater(new ShowFrameRunnable(this));
    }
    return null;
  }

  /** gives the runnable access to the frame */
  static DeliveryFrame getFrame(ShowFrameHandler handler) {
    return handler.frame;
  }
}
