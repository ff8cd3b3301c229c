package vue.exam.driver.persistence;

import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.providers.PrintingProvider;
import vue.exam.driver.info.DeliveryInfo;

/**
 * A {@link TransactionHandler} for {@link PrintTransaction}s.
 */
public class PrintHandler implements TransactionHandler<PrintTransaction> {
  /** the provider registry */
  private final Assessment providerRegistry;

  /** the delivery info */
  private final DeliveryInfo infoProvider;

  /**
   * Creation.
   * @param providerRegistry the provider registry
   * @param infoProvider the delivery info
   */
  public PrintHandler(Assessment providerRegistry, DeliveryInfo infoProvider) {
    this.providerRegistry= providerRegistry;
    this.infoProvider= infoProvider;
  }

  @Override
  public Object handle(PrintTransaction transaction) {
    if (infoProvider.isPrintingEnabled()) {
      PrintingProvider provider= providerRegistry.getRootNode().getService(PrintingProvider.class);
      provider.print();
    }
    return null;
  }
}
