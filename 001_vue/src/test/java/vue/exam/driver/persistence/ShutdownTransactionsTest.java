/*
 * Checks that the shutdown transactions reach a ShutdownListener that records each call as text.
 * system() builds a Driver holding the listener and a TransactionalSystem with two handlers. It
 * maps NotifyShutDownInitiated to a handler given the listener, and Shutdown to a handler given
 * the driver. The test runs one initiated notice and two shutdowns, and only the first shutdown
 * shows up as completed.
 */
package vue.exam.driver.persistence;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import vue.exam.core.persistence.TransactionHandler;
import vue.exam.core.persistence.TransactionLog;
import vue.exam.core.persistence.TransactionalSystem;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.driver.DeliveryResult;
import vue.exam.driver.Driver;
import vue.exam.driver.init.ShutdownListener;

public class ShutdownTransactionsTest {

    /**
     * Calls are kept in order, as initiated or completed followed by the delivery result.
     */
    private final List<String> told = new ArrayList<String>();

    private final ShutdownListener listener = new ShutdownListener() {
        @Override
        public void shutDownInitiated(final DeliveryResult result, final ImmutableSystem system) {
            told.add("initiated " + result);
        }

        @Override
        public void shutDownCompleted(final DeliveryResult result) {
            told.add("completed " + result);
        }
    };

    private TransactionalSystem system() {
        final Driver driver = new Driver();
        driver.setShutdownListener(listener);
        final Map<Class<?>, TransactionHandler> handlers = new HashMap<Class<?>, TransactionHandler>();
        handlers.put(NotifyShutDownInitiated.class, new ShutdownInitiatedHandler(listener, null));
        handlers.put(Shutdown.class, new ShutdownHandler(driver));
        return new TransactionalSystem(new TransactionLog(), handlers);
    }

    @Test
    public void theShutdownTransactionsReachTheListener() {
        final TransactionalSystem first = system();
        first.execute(new NotifyShutDownInitiated(DeliveryResult.USER_INTERRUPTED));
        first.execute(new Shutdown(DeliveryResult.USER_INTERRUPTED));
        // This second shutdown, with DELIVERY_COMPLETED, adds nothing to what the listener was
        // told.
        first.execute(new Shutdown(DeliveryResult.DELIVERY_COMPLETED));
        assertEquals("[initiated USER_INTERRUPTED, completed USER_INTERRUPTED]", told.toString());
    }
}
