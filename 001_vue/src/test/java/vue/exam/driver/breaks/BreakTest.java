package vue.exam.driver.breaks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;

import org.junit.Test;

import vue.exam.core.state.Event;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.state.SystemStates;
import vue.exam.driver.state.event.AdvanceEvent;
import vue.exam.driver.state.event.UnscheduledBreakEvent;

public class BreakTest {
    private static SectionBreak sectionBreak(Break... breaks) {
        Sequencer sequencer = (Sequencer) Proxy.newProxyInstance(Sequencer.class.getClassLoader(),
                new Class<?>[] { Sequencer.class }, (proxy, method, args) -> null);
        return new SectionBreak(sequencer, breaks);
    }

    @Test
    public void breakAfterASectionStartsAndEndsOnce() {
        Break scheduled = new Break("Part 2");
        SectionBreak breaks = sectionBreak(scheduled);

        breaks.recordBreakableSection("Part 1");
        assertNull(breaks.getDueBreak());
        breaks.recordBreakableSection("Part 2");
        assertSame(scheduled, breaks.getDueBreak());

        assertSame(scheduled, breaks.startBreak());
        assertTrue(breaks.isOnBreak());
        breaks.endBreak();
        assertFalse(breaks.isOnBreak());
        // a break is taken once
        assertNull(breaks.getDueBreak());
    }

    @Test
    public void breakCannotStartWhenNoneIsDueNorEndWhenNoneRuns() {
        SectionBreak breaks = sectionBreak(new Break("Part 2"));
        try {
            breaks.startBreak();
            fail();
        } catch (IllegalStateException expected) {
            // no break is due
        }
        try {
            breaks.endBreak();
            fail();
        } catch (IllegalStateException expected) {
            // not on a break
        }
    }

    @Test
    public void unscheduledBreakHandlerTurnsTheEventIntoABreakOnlyWhenEnabled() {
        UnscheduledBreakHandler handler = new UnscheduledBreakHandler();
        Event advance = new AdvanceEvent();
        advance.setOriginalState(SystemStates.RUNNING);
        try {
            handler.apply(advance);
            fail();
        } catch (IllegalStateException expected) {
            // disabled
        }

        handler.enable();
        Event next = handler.apply(advance);
        assertTrue(next instanceof UnscheduledBreakEvent);
        assertSame(SystemStates.RUNNING, next.getOriginalState());
    }
}
