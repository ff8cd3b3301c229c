package vue.exam.driver.history;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionalSystem;

/**
 * Records the history of the delivery: the transactions run, with their times, live
 * or replayed on resume.
 */
public class HistoryRecorder implements TransactionalSystem.Listener {
    private final List<Entry> entries = new ArrayList<Entry>();

    /**
     * @param system the transactional system whose transactions are recorded
     */
    public HistoryRecorder(TransactionalSystem system) {
        Validator.notNull("system", system); //$NON-NLS-1$
        system.addListener(this);
    }

    @Override
    public synchronized void transactionRun(Date time, Transaction transaction) {
        entries.add(new Entry(time, transaction));
    }

    /**
     * @return the entries, oldest first
     */
    public synchronized List<Entry> getEntries() {
        return Collections.unmodifiableList(new ArrayList<Entry>(entries));
    }

    /**
     * A recorded transaction.
     */
    public static final class Entry {
        private final Date time;
        private final Transaction transaction;

        Entry(Date time, Transaction transaction) {
            this.time = time;
            this.transaction = transaction;
        }

        /** @return the time of the transaction */
        public Date getTime() {
            return new Date(time.getTime());
        }

        /** @return the transaction */
        public Transaction getTransaction() {
            return transaction;
        }
    }
}
