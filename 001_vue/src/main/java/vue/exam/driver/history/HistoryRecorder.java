package vue.exam.driver.history;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionalSystem;

/**
 * Records the history of the delivery: the transactions run, with their times.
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
     * A recorded transaction.
     */
    public static final class Entry {
        private final Date time;
        private final Transaction transaction;

        Entry(Date time, Transaction transaction) {
            this.time = time;
            this.transaction = transaction;
        }
    }
}
