/*
 * Tests that the unscheduled break handler refuses an event with IllegalStateException until it is
 * enabled. Once enabled, it turns the event into an UnscheduledBreakEvent that keeps the event's
 * original state.
 */
package vue.exam.driver.breaks;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import vue.exam.core.state.Event;
import vue.exam.driver.state.SystemStates;
import vue.exam.driver.state.event.AdvanceEvent;
import vue.exam.driver.state.event.UnscheduledBreakEvent;

public class BreakTest {
    @Test
    public void unscheduledBreakHandlerTurnsTheEventIntoABreakOnlyWhenEnabled() {
        UnscheduledBreakHandler handler = new UnscheduledBreakHandler();
        Event advance = new AdvanceEvent();
        // The original state is set so it can be checked on the replacement event.
        advance.setOriginalState(SystemStates.RUNNING);
        try {
            handler.apply(advance);
            fail();
        } catch (IllegalStateException expected) {
            // disabled
        }

        // After enable, the same event is accepted.
        handler.enable();
        Event next = handler.apply(advance);
        assertTrue(next instanceof UnscheduledBreakEvent);
        assertSame(SystemStates.RUNNING, next.getOriginalState());
    }
}
