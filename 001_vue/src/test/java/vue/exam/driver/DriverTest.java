/*
 * Tests the Driver's start and shutdown order using two real programmable state machines and
 * listeners that append to a shared event list. A normal start programs both machines, tells the
 * startup listeners and runs the system jobs, and shutting down reaches the shutdown listener
 * once. If the delivery ends while it is being programmed, no job is scheduled. If programming
 * throws, the error goes to the critical failure handler and no listener hears anything.
 */
package vue.exam.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.state.Action2;
import vue.exam.core.state.ProgrammableStateMachine;
import vue.exam.core.state.State;
import vue.exam.core.state.StateMachineConfigurer;
import vue.exam.driver.init.ShutdownListener;
import vue.exam.driver.init.StartupListener;
import vue.exam.driver.init.SystemJob;

public class DriverTest {

    /**
     * States are lambdas that return their name, and the tests compare these exact instances with
     * assertSame.
     */
    private static final State NAVIGATING = () -> "NAVIGATING";
    private static final State DELIVERING = () -> "DELIVERING";

    /**
     * Listener calls in the order they arrive; JUnit 4 makes a new test instance per test method,
     * so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<String>();

    /**
     * A configurer that adds one state with empty action arrays and makes it the initial state.
     */
    private static StateMachineConfigurer initialState(final State state) {
        return machine -> {
            machine.addState(state, Action2.NO_ACTIONS, Action2.NO_ACTIONS, Action2.NO_ACTIONS);
            machine.setInitialState(state);
        };
    }

    /**
     * Wires a Driver with both machines, a navigation programmer that starts in NAVIGATING and the
     * given delivery programmer. The startup listener records the delivery machine's current state
     * at the moment it is called.
     */
    private Driver driver(final StateMachineConfigurer deliveryProgrammer,
            final ProgrammableStateMachine navigation, final ProgrammableStateMachine delivery) {
        final Driver driver = new Driver();
        driver.setProgrammableNavigationStateMachine(navigation);
        driver.setNavigationStateMachineProgrammer(initialState(NAVIGATING));
        driver.setProgrammableDeliveryStateMachine(delivery);
        driver.setDeliveryStateMachineProgrammer(deliveryProgrammer);
        driver.setShutdownListener(new ShutdownListener() {
            @Override
            public void shutDownInitiated(final DeliveryResult result, final ImmutableSystem system) {
                events.add("initiated " + result);
            }

            @Override
            public void shutDownCompleted(final DeliveryResult result) {
                events.add("completed " + result);
            }
        });
        driver.addStartupListener(new StartupListener() {
            @Override
            public void startupComplete() {
                events.add("startupComplete " + delivery.getCurrentState().getName());
            }

            @Override
            public void systemReady() {
                events.add("systemReady");
            }
        });
        return driver;
    }

    @Test
    public void startProgramsBothMachinesThenRunsTheJobsAndShutsDownOnce() throws Exception {
        final ProgrammableStateMachine navigation = new ProgrammableStateMachine();
        final ProgrammableStateMachine delivery = new ProgrammableStateMachine();
        final Driver driver = driver(initialState(DELIVERING), navigation, delivery);
        final CountDownLatch ran = new CountDownLatch(1);
        // The latch is released the first time the driver runs this job.
        driver.setSystemJobs(new SystemJob[] { new SystemJob("job", 60000L, true) {
            @Override
            public void run() {
                ran.countDown();
            }
        } });

        driver.start();

        assertSame(NAVIGATING, navigation.getCurrentState());
        assertSame(DELIVERING, delivery.getCurrentState());
        // Waits up to five seconds, since a timer runs the job on its own thread.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        driver.shutDown(DeliveryResult.DELIVERY_COMPLETED);
        // A stop after the shutdown must add no event, so the listener is told only once.
        driver.stop(DeliveryResult.EXCEPTION_OCCURRED);
        // startupComplete already sees DELIVERING, so the delivery machine is programmed before
        // the listeners are told; no "initiated" entry is expected.
        assertEquals("[startupComplete DELIVERING, systemReady, completed DELIVERY_COMPLETED]", events.toString());
    }

    @Test
    public void aDeliveryThatEndsWhileStartingRunsNoJobs() {
        // A one-element holder lets the state's action reach the driver, which is only created
        // afterwards.
        final Driver[] started = new Driver[1];
        final Driver driver = driver(machine -> {
            // The action in DELIVERING's first action array shuts the driver down while start is
            // still running.
            machine.addState(DELIVERING, new Action2[] {(m, e) -> started[0].shutDown(DeliveryResult.DELIVERY_COMPLETED)},
                    Action2.NO_ACTIONS, Action2.NO_ACTIONS);
            machine.setInitialState(DELIVERING);
        }, new ProgrammableStateMachine(), new ProgrammableStateMachine());
        started[0] = driver;
        final SystemJob job = new SystemJob("job", 60000L, true) {
            @Override
            public void run() {
            }
        };
        driver.setSystemJobs(new SystemJob[] { job });

        driver.start();

        // cancel answers true only for a job that a timer has scheduled
        assertFalse(job.cancel());
    }

    @Test
    public void aFailingStartGoesToTheCriticalFailureHandlerAndNoListenerIsTold() {
        final IllegalStateException failure = new IllegalStateException("no actions");
        // The delivery programmer throws, so start fails while programming the delivery machine.
        final Driver driver = driver(machine -> {
            throw failure;
        }, new ProgrammableStateMachine(), new ProgrammableStateMachine());
        final List<Throwable> handled = new ArrayList<Throwable>();
        // Records each error it is handed; hasFailed is true once any error has arrived.
        driver.setCriticalFailureHandler(new ErrorReporter() {
            @Override
            public void handleException(final Throwable error) {
                handled.add(error);
            }

            @Override
            public boolean hasFailed() {
                return !handled.isEmpty();
            }
        });

        driver.start();

        // start does not throw, and the very same exception object reaches the handler exactly
        // once.
        assertEquals(1, handled.size());
        assertSame(failure, handled.get(0));
        // Neither startup nor shutdown listeners were called.
        assertTrue(events.isEmpty());
    }
}
