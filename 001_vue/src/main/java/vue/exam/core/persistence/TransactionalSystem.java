package vue.exam.core.persistence;

import com.dorlera.util.Validator;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs transactions through the handlers registered for their classes and logs them
 * in a {@link TransactionLog}, with their time and session (run of the delivery). Only
 * the transactions submitted from outside a handler are logged.
 */
public class TransactionalSystem implements PersistenceContext {
    private final TransactionLog log;
    private final Map<Class<?>, TransactionHandler<Transaction>> handlers;
    private final ReentrantLock lock = new ReentrantLock();
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    private Date clock;
    private final int session;
    private int depth;

    /**
     * Creation.
     * @param log the log of the transactions
     * @param handlers the handlers by transaction class; a transaction without one of
     *        its own is run by the handler of its nearest superclass
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public TransactionalSystem(TransactionLog log, Map<Class<?>, ? extends TransactionHandler> handlers) {
        Validator.notNull("log", log); //$NON-NLS-1$
        Validator.notNull("handlers", handlers); //$NON-NLS-1$
        this.log = log;
        this.handlers = new HashMap<Class<?>, TransactionHandler<Transaction>>((Map) handlers);
        this.session = nextSession();
    }

    private int nextSession() {
        int last = 0;
        for (TransactionLog.Entry entry : log.getEntries()) {
            last = Math.max(last, entry.getSession());
        }
        return last + 1;
    }

    @Override
    public Object execute(Transaction transaction) {
        Validator.notNull("transaction", transaction); //$NON-NLS-1$
        lock.lock();
        try {
            boolean top = depth == 0;
            if (top) {
                clock = new Date();
            }
            Object result = run(transaction);
            if (top) {
                log.append(clock, session, transaction);
                notifyListeners(transaction);
            }
            return result;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Object submit(Transaction transaction) {
        return execute(transaction);
    }

    @Override
    public Object persist(Transaction transaction) {
        return execute(transaction);
    }

    @Override
    public Object getSession() {
        return Integer.valueOf(session);
    }

    /**
     * @return <code>false</code>: nothing in the code base replays a log
     */
    @Override
    public boolean isReplaying() {
        return false;
    }

    @Override
    public Calendar getClock() {
        Calendar calendar = Calendar.getInstance();
        if (clock != null) {
            calendar.setTime(clock);
        }
        return calendar;
    }

    /**
     * @param listener told of each transaction run from outside a handler
     */
    public void addListener(Listener listener) {
        Validator.notNull("listener", listener); //$NON-NLS-1$
        listeners.add(listener);
    }

    private void notifyListeners(Transaction transaction) {
        for (Listener listener : listeners) {
            listener.transactionRun(getClock().getTime(), transaction);
        }
    }

    private Object run(Transaction transaction) {
        TransactionHandler<Transaction> handler = null;
        for (Class<?> type = transaction.getClass(); handler == null && type != null; type = type.getSuperclass()) {
            handler = handlers.get(type);
        }
        if (handler == null) {
            throw new IllegalStateException("No handler for " + transaction.getClass().getName()); //$NON-NLS-1$
        }
        depth++;
        try {
            return handler.handle(transaction);
        } finally {
            depth--;
        }
    }

    /**
     * Told of the transactions a {@link TransactionalSystem} runs.
     */
    public interface Listener {
        /**
         * @param time the time of the transaction
         * @param transaction the transaction
         */
        void transactionRun(Date time, Transaction transaction);
    }
}
