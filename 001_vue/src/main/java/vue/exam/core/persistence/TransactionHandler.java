package vue.exam.core.persistence;

/**
 * Runs the transactions of one kind.
 *
 * @param <T> the kind of transaction
 */
public interface TransactionHandler<T extends Transaction> {
    /**
     * @param transaction the transaction to run
     * @return the result of the transaction, <code>null</code> if it has none
     */
    Object handle(T transaction);
}
