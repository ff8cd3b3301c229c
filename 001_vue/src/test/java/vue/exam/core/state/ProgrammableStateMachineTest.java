/*
 * Tests a state machine built from states that have enter, active and exit actions, joined by
 * guarded transitions through the delivery states from STARTING to ENDED. Every action appends its
 * name to a shared log. This lets the tests check the order in which exit, transition, enter and
 * active actions run. They also check that a guard can block a transition, that an unknown event
 * is ignored, that an event fired inside an action waits until the current step ends, and that a
 * failing action stops a transition while the end action still runs.
 */
package vue.exam.core.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import vue.exam.driver.state.SystemStates;
import vue.exam.driver.state.event.AdvanceEvent;
import vue.exam.driver.state.event.EndAssessmentEvent;
import vue.exam.driver.state.event.RetreatEvent;
import vue.exam.driver.state.event.ReviewSelectionEvent;
import vue.exam.driver.state.event.UnscheduledBreakEvent;

public class ProgrammableStateMachineTest {
    /**
     * Shared by every action the helpers make. Tests clear it after start so that only the steps
     * they check remain.
     */
    private final List<String> log = new ArrayList<String>();
    /**
     * Read by the guard on ending. It is false until a test sets it.
     */
    private boolean reviewed;

    private Action2 record(final String name) {
        return new Action2() {
            @Override
            public void execute(StateMachine machine, Event event) {
                log.add(name);
            }
        };
    }

    private Action2[] records(String name) {
        return new Action2[] { record(name) };
    }

    private ProgrammableStateMachine deliveryMachine() {
        ProgrammableStateMachine sm = new ProgrammableStateMachine();
        for (SystemStates state : Arrays.asList(SystemStates.STARTING, SystemStates.RUNNING, SystemStates.REVIEWING,
                SystemStates.BREAK, SystemStates.ENDED)) {
            // Each state gets one action each for entering, being active and exiting, all named
            // after the state.
            sm.addState(state, records("enter " + state), records("active " + state), records("exit " + state));
        }
        String advance = new AdvanceEvent().getName();
        sm.addTransition(SystemStates.STARTING, advance, null, records("start"), SystemStates.RUNNING);
        sm.addTransition(SystemStates.RUNNING, new ReviewSelectionEvent().getName(), null, Action2.NO_ACTIONS,
                SystemStates.REVIEWING);
        sm.addTransition(SystemStates.REVIEWING, new UnscheduledBreakEvent().getName(), null, Action2.NO_ACTIONS,
                SystemStates.BREAK);
        sm.addTransition(SystemStates.BREAK, advance, null, Action2.NO_ACTIONS, SystemStates.REVIEWING);
        // The only guarded transition: ending from REVIEWING is allowed only once reviewed is
        // true.
        sm.addTransition(SystemStates.REVIEWING, new EndAssessmentEvent().getName(), new Guard() {
            @Override
            public boolean accept(StateMachine machine, Event event) {
                return reviewed;
            }
        }, records("end"), SystemStates.ENDED);
        sm.setInitialState(SystemStates.STARTING);
        return sm;
    }

    @Test
    public void movesFromStartingThroughRunningReviewAndBreakToEnded() {
        ProgrammableStateMachine sm = deliveryMachine();
        sm.start();
        assertSame(SystemStates.STARTING, sm.getCurrentState());

        log.clear();
        sm.fireEvent(new AdvanceEvent());
        assertSame(SystemStates.RUNNING, sm.getCurrentState());
        // The order on a transition is the exit of the old state, then the transition's own
        // actions, then the enter and active actions of the new state.
        assertEquals(Arrays.asList("exit STARTING", "start", "enter RUNNING", "active RUNNING"), log);

        sm.fireEvent(new ReviewSelectionEvent());
        sm.fireEvent(new UnscheduledBreakEvent());
        assertSame(SystemStates.BREAK, sm.getCurrentState());
        sm.fireEvent(new AdvanceEvent());
        assertSame(SystemStates.REVIEWING, sm.getCurrentState());

        // the guard refuses to end before the review is done
        sm.fireEvent(new EndAssessmentEvent());
        assertSame(SystemStates.REVIEWING, sm.getCurrentState());
        reviewed = true;
        sm.fireEvent(new EndAssessmentEvent());
        assertSame(SystemStates.ENDED, sm.getCurrentState());
    }

    @Test
    public void unknownEventIsIgnoredAndInternalTransitionStaysInState() {
        ProgrammableStateMachine sm = deliveryMachine();
        // An internal transition runs its actions without leaving STARTING. The log then holds
        // only retreat, so no exit or enter actions run.
        sm.addInternalTransition(SystemStates.STARTING, new RetreatEvent().getName(), null, records("retreat"));
        sm.start();
        log.clear();

        // STARTING has no transition for this event, so firing it changes nothing and logs
        // nothing.
        sm.fireEvent(new EndAssessmentEvent());
        sm.fireEvent(new RetreatEvent());
        assertSame(SystemStates.STARTING, sm.getCurrentState());
        assertEquals(Arrays.asList("retreat"), log);
    }

    @Test
    public void eventFiredByAnActionIsProcessedAfterTheTransitionWithItsOriginalState() {
        final List<Event> seen = new ArrayList<Event>();
        ProgrammableStateMachine sm = new ProgrammableStateMachine();
        // like the delivery's STARTING state, which advances as soon as it is entered
        sm.addState(SystemStates.STARTING, new Action2[] { new Action2() {
            @Override
            public void execute(StateMachine machine, Event event) {
                // Fired while STARTING is being entered. The log shows asked before advanced, so
                // the event is handled only after this enter action returns.
                machine.fireEvent(new AdvanceEvent());
                log.add("asked");
            }
        } }, Action2.NO_ACTIONS, Action2.NO_ACTIONS);
        sm.addState(SystemStates.RUNNING, Action2.NO_ACTIONS, Action2.NO_ACTIONS, Action2.NO_ACTIONS);
        sm.addTransition(SystemStates.STARTING, new AdvanceEvent().getName(), null, new Action2[] { new Action2() {
            @Override
            public void execute(StateMachine machine, Event event) {
                seen.add(event);
                log.add("advanced");
            }
        } }, SystemStates.RUNNING);
        sm.setInitialState(SystemStates.STARTING);

        sm.start();

        assertSame(SystemStates.RUNNING, sm.getCurrentState());
        assertEquals(Arrays.asList("asked", "advanced"), log);
        // The event that was held back keeps STARTING, the state it was fired in, as its original
        // state.
        assertSame(SystemStates.STARTING, seen.get(0).getOriginalState());
    }

    @Test
    public void failingActionStopsTheTransitionButTheEndActionStillRuns() {
        ProgrammableStateMachine sm = deliveryMachine();
        // latch runs at the start of every transition, and unlatch at its end, whether or not the
        // transition fails.
        sm.setTransitionStartActions(records("latch"));
        sm.setTransitionEndAction(record("unlatch"));
        sm.addTransition(SystemStates.RUNNING, new RetreatEvent().getName(), null, new Action2[] { new Action2() {
            @Override
            public void execute(StateMachine machine, Event event) throws Exception {
                throw new Exception("refused");
            }
        } }, SystemStates.STARTING);
        sm.start();
        sm.fireEvent(new AdvanceEvent());
        log.clear();

        try {
            // The failing action's exception comes back as the cause of an IllegalStateException.
            // The log shows that RUNNING was exited but STARTING was never entered, and that
            // unlatch still ran.
            sm.fireEvent(new RetreatEvent());
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("refused", expected.getCause().getMessage());
        }
        assertEquals(Arrays.asList("latch", "exit RUNNING", "unlatch"), log);
    }
}
