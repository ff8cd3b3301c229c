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

    /**
     * @return the session of the transaction being run: the number of the run of the
     *         delivery (one more than the last in the log)
     */
    Object getSession();
}
