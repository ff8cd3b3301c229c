package vue.exam.core.persistence;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The ordered record of the transactions run in a delivery, with their times.
 */
public class TransactionLog {
    /** the entries, oldest first */
    private final List<Entry> entries = new ArrayList<Entry>();

    /**
     * Appends a transaction.
     * @param time the time it was run
     * @param session the run of the delivery it was run in
     * @param transaction the transaction
     */
    public synchronized void append(Date time, int session, Transaction transaction) {
        Validator.notNull("time", time); //$NON-NLS-1$
        Validator.notNull("transaction", transaction); //$NON-NLS-1$
        entries.add(new Entry(time, session, transaction));
    }

    /**
     * @return the entries, oldest first
     */
    public synchronized List<Entry> getEntries() {
        return Collections.unmodifiableList(new ArrayList<Entry>(entries));
    }

    /**
     * A logged transaction.
     */
    public static final class Entry {
        private final Date time;
        private final int session;
        private final Transaction transaction;

        Entry(Date time, int session, Transaction transaction) {
            this.time = new Date(time.getTime());
            this.session = session;
            this.transaction = transaction;
        }

        /**
         * @return the run of the delivery the transaction was run in
         */
        public int getSession() {
            return session;
        }

        /**
         * @return the transaction
         */
        public Transaction getTransaction() {
            return transaction;
        }
    }
}
