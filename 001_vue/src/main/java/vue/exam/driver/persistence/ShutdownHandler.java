/*
 * Shuts the driver down with the delivery result carried by a Shutdown transaction, after the
 * driver has been checked for null once at construction.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.Driver;

/**
 * A {@link TransactionHandler} for {@link Shutdown}s.
 */
public class ShutdownHandler implements TransactionHandler {
  /** the driver */
  private final Driver driver;

  /**
   * Creation.
   * @param driver the driver
   */
  public ShutdownHandler(Driver driver) {
    Validator.notNull(NAME, driver);
    this.driver= driver;
  }

  @Override
  public Object handle(Transaction transaction) {
    // Any transaction that is not a Shutdown causes a ClassCastException here.
    Shutdown request= (Shutdown)transaction;
    driver.shutDown(request.getDeliveryResult());
    return null;
  }

  private static final String NAME="".intern();
}
