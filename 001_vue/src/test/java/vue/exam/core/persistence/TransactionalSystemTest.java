/*
 * Tests that a submitted transaction is logged and handled by the handler registered for its
 * class, and that a transaction with no handler is refused without being logged.
 */
package vue.exam.core.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;

import vue.exam.driver.persistence.RecordStartTime;

public class TransactionalSystemTest {
    @Test
    public void handlerRunsOnTheClockAndSessionTheTransactionIsLoggedWith() {
        // Arrays let the anonymous handler record what it sees. replaying starts as true, so the
        // assertion proves that isReplaying returned false during the handler.
        final boolean[] replaying = new boolean[] { true };
        final Object[] session = new Object[1];
        final Date[] clock = new Date[1];
        TransactionLog log = new TransactionLog();
        // Held in an array because the handler is built before the system it reads from.
        final TransactionalSystem[] system = new TransactionalSystem[1];
        TransactionHandler<RecordStartTime> handler = new TransactionHandler<RecordStartTime>() {
            @Override
            public Object handle(RecordStartTime transaction) {
                replaying[0] = system[0].isReplaying();
                clock[0] = system[0].getClock().getTime();
                session[0] = system[0].getSession();
                return null;
            }
        };
        system[0] = new TransactionalSystem(log,
                Collections.<Class<?>, TransactionHandler<?>>singletonMap(RecordStartTime.class, handler));
        system[0].submit(new RecordStartTime());
        assertFalse(replaying[0]);
        // The first session is numbered 1, and the log entry carries that same session. The clock
        // reading taken inside the handler must equal the reading taken after submit returns.
        assertEquals(1, session[0]);
        assertEquals(1, log.getEntries().size());
        assertEquals(1, log.getEntries().get(0).getSession());
        assertEquals(clock[0], system[0].getClock().getTime());
    }

    @Test
    public void transactionWithoutHandlerIsRefusedAndNotLogged() {
        TransactionLog log = new TransactionLog();
        TransactionalSystem system = new TransactionalSystem(log, Collections.<Class<?>, TransactionHandler<?>>emptyMap());
        try {
            // persist throws an IllegalStateException whose message names the transaction class,
            // and the log stays empty, so the check for a handler comes before logging.
            system.persist(new RecordStartTime());
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains(RecordStartTime.class.getName()));
        }
        assertTrue(log.getEntries().isEmpty());
    }
}
