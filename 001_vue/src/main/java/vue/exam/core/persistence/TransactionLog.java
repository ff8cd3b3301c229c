package vue.exam.core.persistence;

import com.dorlera.util.Validator;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The ordered record of the transactions run in a delivery, with their times. It is
 * saved with Java serialization and loaded back to resume the delivery.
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
     * Writes the log.
     * @param out the stream to write to; it is not closed
     * @throws IOException if writing fails
     */
    public synchronized void save(OutputStream out) throws IOException {
        ObjectOutputStream stream = new ObjectOutputStream(out);
        stream.writeObject(new ArrayList<Entry>(entries));
        stream.flush();
    }

    /**
     * Replaces the entries with those of a saved log.
     * @param in the stream to read from; it is not closed
     * @throws IOException if reading fails or the stream holds no log
     */
    @SuppressWarnings("unchecked")
    public synchronized void load(InputStream in) throws IOException {
        try {
            List<Entry> saved = (List<Entry>) new ObjectInputStream(in).readObject();
            entries.clear();
            entries.addAll(saved);
        } catch (ClassNotFoundException | ClassCastException ex) {
            throw new IOException(ex);
        }
    }

    /**
     * A logged transaction.
     */
    public static final class Entry implements Serializable {
        private static final long serialVersionUID = 1L;

        private final Date time;
        private final int session;
        private final Transaction transaction;

        Entry(Date time, int session, Transaction transaction) {
            this.time = new Date(time.getTime());
            this.session = session;
            this.transaction = transaction;
        }

        /**
         * @return the time the transaction was run
         */
        public Date getTime() {
            return new Date(time.getTime());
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
