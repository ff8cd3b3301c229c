package vue.exam.core.persistence;

import java.util.Calendar;

/**
 * The view of the transactional system given to the parts of the delivery that
 * change its state.
 */
public interface PersistenceContext extends PersistenceStore {
    /**
     * Same as {@link #execute(Transaction)}.
     */
    Object submit(Transaction transaction);

    /**
     * Same as {@link #execute(Transaction)}.
     */
    Object persist(Transaction transaction);

    /**
     * @return whether the logged transactions are being replayed
     */
    boolean isReplaying();

    /**
     * @return the time of the transaction being run
     */
    Calendar getClock();
}
