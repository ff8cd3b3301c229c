/*
 * Programs a ProgrammableStateMachine through DeliveryStateMachineConfig, using a bean factory
 * that answers every action and guard lookup by name, then fires events and checks the states
 * reached and the actions logged. Each logged action adds its ActionID, and its creation arguments
 * when there are any, to log. Each NEXT_ACTION_GUARD reads the nextAction field when it is asked,
 * so a test sets that field before firing. Events are built from the names in the configuration's
 * private strings array, picked by index. program runs before every test, so each test starts from
 * a newly configured machine.
 */
package vue.exam.driver.state;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.support.StaticListableBeanFactory;

import vue.exam.core.state.Action2;
import vue.exam.core.state.Event;
import vue.exam.core.state.Guard;
import vue.exam.core.state.ProgrammableStateMachine;
import vue.exam.core.state.StateMachine;
import vue.exam.driver.ActionFactory;
import vue.exam.driver.GuardFactory;
import vue.exam.driver.control.sequencing.SequencerAction;
import vue.exam.driver.persistence.HideDeliveryFrame;
import vue.exam.driver.persistence.ShowDeliveryFrame;
import vue.exam.driver.persistence.WriteResults;
import vue.exam.driver.state.action.ActionID;
import vue.exam.driver.state.action.EntryExitAction;
import vue.exam.driver.state.event.AdvanceEvent;
import vue.exam.driver.state.guard.GuardID;

/**
 * The delivery state machine as the driver programs it. Its actions are stand-ins that
 * record what they were made with; its guards answer from the sequencer's next action.
 * Events are named as the configuration names them.
 */
public class DeliveryStateMachineConfigTest {
    /**
     * Entries are the bare ActionID name, or the name, a space and describe of the arguments, for
     * example "ENABLE_TIMING_ACTION [false]".
     */
    private final List<String> log = new ArrayList<String>();
    /**
     * This is the value every NEXT_ACTION_GUARD compares with; it starts as SHOW_ITEM and tests
     * change it between events.
     */
    private SequencerAction nextAction = SequencerAction.SHOW_ITEM;
    private ProgrammableStateMachine machine;

    /**
     * Describes an array as a bracketed list of its parts, recursing into nested arrays. It writes
     * null, enums and booleans by value and any other object by its simple class name. For example
     * {new HideDeliveryFrame()} becomes "[HideDeliveryFrame]", and an array whose first element is
     * itself an array starts with "[[".
     */
    private static String describe(Object arg) {
        if (arg instanceof Object[]) {
            List<String> parts = new ArrayList<String>();
            for (Object each : (Object[]) arg) {
                parts.add(describe(each));
            }
            return parts.toString();
        }
        return arg == null || arg instanceof Enum || arg instanceof Boolean ? String.valueOf(arg)
                : arg.getClass().getSimpleName();
    }

    private Object makeAction(final ActionID id, final Object[] args) {
        // The entry action is a real EntryExitAction. The exit action calls exit on the
        // EntryExitAction it receives as its first argument, so the two share that object's state.
        if (id == ActionID.CAN_PROCESS_ENTRY_ACTION) {
            return new EntryExitAction();
        }
        if (id == ActionID.CAN_PROCESS_EXIT_ACTION) {
            return new Action2() {
                @Override
                public void execute(StateMachine sm, Event event) {
                    ((EntryExitAction) args[0]).exit();
                }
            };
        }
        // Actions made without arguments log their name alone, and the assertions on LATCH and
        // UNLATCH depend on that.
        final String entry = args == null ? id.name() : id.name() + ' ' + describe(args);
        return new Action2() {
            @Override
            public void execute(StateMachine sm, Event event) {
                log.add(entry);
            }
        };
    }

    /**
     * NEXT_ACTION_GUARD accepts when its arguments include nextAction. NOT_GUARD inverts the guard
     * given as its first argument. AND_GUARD accepts only if every argument guard accepts, and
     * stops at the first refusal. Every other GuardID refuses.
     */
    private Object makeGuard(final GuardID id, final Object[] args) {
        return new Guard() {
            @Override
            public boolean accept(StateMachine sm, Event event) {
                switch (id) {
                case NEXT_ACTION_GUARD:
                    return Arrays.asList(args).contains(nextAction);
                case NOT_GUARD:
                    return !((Guard) args[0]).accept(sm, event);
                case AND_GUARD:
                    for (Object guard : args) {
                        if (!((Guard) guard).accept(sm, event)) {
                            return false;
                        }
                    }
                    return true;
                default:
                    return false;
                }
            }
        };
    }

    @Before
    public void program() {
        // A name is first matched against the ActionID names. Anything else goes to
        // GuardID.valueOf, which throws IllegalArgumentException for a name that is neither.
        StaticListableBeanFactory beans = new StaticListableBeanFactory() {
            @Override
            public Object getBean(String name, Object... args) {
                for (ActionID id : ActionID.values()) {
                    if (id.name().equals(name)) {
                        return makeAction(id, args);
                    }
                }
                return makeGuard(GuardID.valueOf(name), args);
            }
        };
        // Both factories use the same bean factory, so actions and guards come from the two makers
        // above.
        ActionFactory actions = new ActionFactory();
        actions.setBeanFactory(beans);
        GuardFactory guards = new GuardFactory();
        guards.setBeanFactory(beans);
        machine = new ProgrammableStateMachine();
        new DeliveryStateMachineConfig(guards, actions).configure(machine);
    }

    /** the event of the name the configuration registers under the given index */
    private static Event named(int index) throws Exception {
        // Reads the static strings array through reflection; the index chooses which registered
        // event name is used.
        Field field = DeliveryStateMachineConfig.class.getDeclaredField("strings");
        field.setAccessible(true);
        // The empty braces make an anonymous Event subclass that carries the chosen name.
        return new Event(((String[]) field.get(null))[index]) {
        };
    }

    @Test
    public void startsInStartingAndAsksToAdvance() {
        // start enters STARTING and runs its actions, including a PROCESS_EVENT_ACTION built with
        // an AdvanceEvent.
        machine.start();

        assertSame(SystemStates.STARTING, machine.getCurrentState());
        assertTrue(log.contains(ActionID.PROCESS_EVENT_ACTION + " [" + AdvanceEvent.class.getSimpleName() + "]"));
    }

    @Test
    public void breakStartsAndEnds() throws Exception {
        machine.start();
        // The event at index 15 takes the machine from STARTING to CHECKING. The log is then
        // cleared so that only the actions of the next transition are checked.
        machine.fireEvent(named(15));
        assertSame(SystemStates.CHECKING, machine.getCurrentState());
        log.clear();

        machine.fireEvent(named(18));
        assertSame(SystemStates.BREAK, machine.getCurrentState());
        // containsAll checks only that the entries are present, not their order, and the message
        // prints the whole log on failure.
        assertTrue(log.toString(), log.containsAll(Arrays.asList(ActionID.LATCH_TRANSACTIONAL_SYSTEM_ACTION.name(),
                ActionID.LOG_COMMAND_BREAK_STARTED_ACTION.name(),
                ActionID.COMMIT_TRANSACTIONS_ACTION + " [" + HideDeliveryFrame.class.getSimpleName() + "]",
                ActionID.STORE_BREAK_EVENT_ACTION.name(), ActionID.ENABLE_TIMING_ACTION + " [false]",
                ActionID.UNLATCH_TRANSACTIONAL_SYSTEM_ACTION.name())));
        log.clear();

        // The event at index 31 leaves BREAK for CHECKING and commits a ShowDeliveryFrame.
        machine.fireEvent(named(31));
        assertSame(SystemStates.CHECKING, machine.getCurrentState());
        assertTrue(log.toString(),
                log.contains(ActionID.COMMIT_TRANSACTIONS_ACTION + " [" + ShowDeliveryFrame.class.getSimpleName() + "]"));
    }

    @Test
    public void timedOutDeliveryEndsOnlyWhenTheSequencerScores() throws Exception {
        // The initial state must be set before start for the machine to begin in TIMED_OUT.
        machine.setInitialState(SystemStates.TIMED_OUT);
        machine.start();

        // With END_SEQUENCE the transition for the event at index 3 is refused and the state stays
        // TIMED_OUT; with SCORE the same event reaches ENDED.
        nextAction = SequencerAction.END_SEQUENCE;
        machine.fireEvent(named(3));
        assertSame(SystemStates.TIMED_OUT, machine.getCurrentState());

        nextAction = SequencerAction.SCORE;
        log.clear();
        machine.fireEvent(named(3));
        assertSame(SystemStates.ENDED, machine.getCurrentState());
        // The action logged right after SHUTDOWN_ARCHIVE_SERVICE_ACTION must be a
        // COMMIT_TRANSITION_ACTION whose first argument is an array that starts with a
        // WriteResults.
        assertTrue(log.toString(), log.get(log.indexOf(ActionID.SHUTDOWN_ARCHIVE_SERVICE_ACTION.name()) + 1)
                .startsWith(ActionID.COMMIT_TRANSITION_ACTION + " [[" + WriteResults.class.getSimpleName()));
    }
}
