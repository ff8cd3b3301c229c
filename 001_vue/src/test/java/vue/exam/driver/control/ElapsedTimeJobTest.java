package vue.exam.driver.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import vue.exam.core.persistence.TransactionHandler;
import vue.exam.core.persistence.TransactionLog;
import vue.exam.core.persistence.TransactionalSystem;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.Event;
import vue.exam.core.state.StateMachine;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.control.providers.timing.TimingProvider;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.UpdateElapsedTime;
import vue.exam.driver.state.event.ProcessDurationEventsEvent;

/**
 * Each run of the elapsed time job logs the elapsed time through the persistence and posts the
 * processing of the duration events that are due.
 */
public class ElapsedTimeJobTest {

    /**
     * Builds a dynamic proxy that answers each call by method name from the map. An
     * InvocationHandler value is invoked with the call's arguments, any other value is returned as
     * is, and an unknown name gives null. A null answer for a method with a primitive return type
     * makes the proxy throw.
     */
    private static <T> T stub(final Class<T> type, final Map<String, Object> answers) {
        final InvocationHandler handler = (proxy, method, args) -> {
            final Object answer = answers.get(method.getName());
            return answer instanceof InvocationHandler ? ((InvocationHandler) answer).invoke(proxy, method, args) : answer;
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    @Test
    public void aRunLogsTheElapsedTimeAndPostsTheDueDurationEvents() {
        final List<Object> reported = new ArrayList<Object>();
        final List<Event> posted = new ArrayList<Event>();
        final TransactionLog log = new TransactionLog();
        // The handler does nothing, so the test sees only what the log records.
        final TransactionHandler<UpdateElapsedTime> elapsed = transaction -> null;
        // The timing provider reports duration events, which is the case where a
        // ProcessDurationEventsEvent is expected to be posted.
        final Sequencer sequencer = stub(Sequencer.class, Map.of("getTimingProvider",
                stub(TimingProvider.class, Map.of("hasDurationEvents", Boolean.TRUE))));
        // a container without the job's timeout switch, whose names are hidden: timeouts are not checked
        final ElapsedTimeJob job = new ElapsedTimeJob(
                stub(ErrorReporter.class, Map.of("report", (InvocationHandler) (p, m, a) -> reported.add(a[0]))),
                stub(StateMachine.class, Map.of()), stub(ResourceContainer.class, Map.of()), sequencer,
                stub(StateMachine.class, Map.of("post", (InvocationHandler) (p, m, a) -> posted.add((Event) a[0]))),
                new TransactionalSystem(log, Map.of(UpdateElapsedTime.class, elapsed)));

        // One run, called directly on the test thread.
        job.run();

        // Nothing reached the error reporter's report method.
        assertTrue(reported.isEmpty());
        // The run logged exactly one transaction, the elapsed time update.
        assertEquals(1, log.getEntries().size());
        assertTrue(log.getEntries().get(0).getTransaction() instanceof UpdateElapsedTime);
        // Exactly one event was posted to the second state machine stub.
        assertEquals(1, posted.size());
        assertTrue(posted.get(0) instanceof ProcessDurationEventsEvent);
    }
}
