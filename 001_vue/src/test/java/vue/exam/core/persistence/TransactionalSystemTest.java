package vue.exam.core.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import vue.exam.driver.breaks.Break;
import vue.exam.driver.breaks.SectionBreak;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.RecordBreakableSectionHandler;
import vue.exam.driver.persistence.RecordBreakableSectionTransaction;
import vue.exam.driver.persistence.RecordStartTime;

public class TransactionalSystemTest {
    private static SectionBreak sectionBreak() {
        Sequencer sequencer = (Sequencer) Proxy.newProxyInstance(Sequencer.class.getClassLoader(),
                new Class<?>[] { Sequencer.class }, (proxy, method, args) -> null);
        return new SectionBreak(sequencer, new Break[] { new Break("Part 1") });
    }

    private static TransactionalSystem system(TransactionLog log, SectionBreak breaks) {
        Map<Class<?>, TransactionHandler<?>> handlers = new HashMap<Class<?>, TransactionHandler<?>>();
        handlers.put(RecordBreakableSectionTransaction.class, new RecordBreakableSectionHandler(breaks));
        return new TransactionalSystem(log, handlers);
    }

    @Test
    public void transactionIsLoggedAndReplayedOnResume() throws IOException {
        TransactionLog log = new TransactionLog();
        SectionBreak breaks = sectionBreak();
        system(log, breaks).execute(new RecordBreakableSectionTransaction("Part 1"));
        assertEquals("Part 1", breaks.getDueBreak().getSectionName());
        assertEquals(1, log.getEntries().size());
        Date logged = log.getEntries().get(0).getTime();

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        log.save(saved);

        // resume: a new delivery loads the saved log and replays it
        TransactionLog resumedLog = new TransactionLog();
        resumedLog.load(new ByteArrayInputStream(saved.toByteArray()));
        SectionBreak resumedBreaks = sectionBreak();
        TransactionalSystem resumed = system(resumedLog, resumedBreaks);
        assertNull(resumedBreaks.getDueBreak());

        assertEquals(1, resumed.replay());
        assertEquals("Part 1", resumedBreaks.getDueBreak().getSectionName());
        assertEquals(logged, resumed.getClock().getTime());
        assertFalse(resumed.isReplaying());
        // replaying does not log the transactions again
        assertEquals(1, resumedLog.getEntries().size());
    }

    @Test
    public void handlerRunsOnTheLoggedClockAndSessionWhileReplaying() {
        final boolean[] replaying = new boolean[1];
        final Object[] session = new Object[1];
        final Date[] clock = new Date[1];
        TransactionLog log = new TransactionLog();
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
        assertEquals(1, session[0]);
        Date live = clock[0];

        system[0].replay();
        assertTrue(replaying[0]);
        assertEquals(live, clock[0]);
        assertEquals(1, session[0]);
        // the run after the replay is a new session
        assertEquals(2, system[0].getSession());
    }

    @Test
    public void transactionWithoutHandlerIsRefusedAndNotLogged() {
        TransactionLog log = new TransactionLog();
        TransactionalSystem system = system(log, sectionBreak());
        try {
            system.persist(new RecordStartTime());
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains(RecordStartTime.class.getName()));
        }
        assertTrue(log.getEntries().isEmpty());
    }

    @Test(expected = IOException.class)
    public void loadingSomethingElseThanALogFails() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new java.io.ObjectOutputStream(out).writeObject("no log");
        new TransactionLog().load(new ByteArrayInputStream(out.toByteArray()));
    }
}
