package vue.exam.core.persistence;

/**
 * Runs and keeps transactions.
 */
public interface PersistenceStore {
    /**
     * Runs a transaction and logs it.
     * @param transaction the transaction
     * @return the result of its handler
     */
    Object execute(Transaction transaction);
}
