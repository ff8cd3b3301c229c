package vue.exam.driver;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.state.ProgrammableStateMachine;
import vue.exam.core.state.StateMachineConfigurer;
import vue.exam.driver.init.ShutdownListener;
import vue.exam.driver.init.StartupListener;
import vue.exam.driver.init.SystemJob;

/**
 * The exam driver: programs and starts the navigation and delivery state
 * machines, runs the system jobs while the delivery is under way, and tells
 * its listeners when it has started and when it has shut down.
 * <p>The initializer makes it as a bean and sets its parts.</p>
 */
public class Driver {

    private static final Category LOG = Logger.getLogger(Driver.class);

    private final List<StartupListener> startupListeners = new ArrayList<StartupListener>();
    private ShutdownListener shutdownListener;
    private ErrorReporter criticalFailureHandler;
    private ProgrammableStateMachine programmableNavigationStateMachine;
    private StateMachineConfigurer navigationStateMachineProgrammer;
    private ProgrammableStateMachine programmableDeliveryStateMachine;
    private StateMachineConfigurer deliveryStateMachineProgrammer;
    private SystemJob[] systemJobs = new SystemJob[0];
    private Timer jobTimer;
    private boolean shutDown;

    public void setShutdownListener(final ShutdownListener shutdownListener) {
        this.shutdownListener = shutdownListener;
    }

    public void setCriticalFailureHandler(final ErrorReporter criticalFailureHandler) {
        this.criticalFailureHandler = criticalFailureHandler;
    }

    public void setProgrammableNavigationStateMachine(final ProgrammableStateMachine machine) {
        this.programmableNavigationStateMachine = machine;
    }

    public void setNavigationStateMachineProgrammer(final StateMachineConfigurer programmer) {
        this.navigationStateMachineProgrammer = programmer;
    }

    public void setProgrammableDeliveryStateMachine(final ProgrammableStateMachine machine) {
        this.programmableDeliveryStateMachine = machine;
    }

    public void setDeliveryStateMachineProgrammer(final StateMachineConfigurer programmer) {
        this.deliveryStateMachineProgrammer = programmer;
    }

    public void setSystemJobs(final SystemJob[] systemJobs) {
        this.systemJobs = systemJobs.clone();
    }

    public synchronized void addStartupListener(final StartupListener listener) {
        startupListeners.add(listener);
    }

    /**
     * Programs and starts the state machines, then starts the system jobs.
     * Listeners learn that the start is complete once the machines run, and
     * that the system is ready once the jobs run.
     */
    public void start() {
        try {
            navigationStateMachineProgrammer.configure(programmableNavigationStateMachine);
            deliveryStateMachineProgrammer.configure(programmableDeliveryStateMachine);
            programmableNavigationStateMachine.start();
            programmableDeliveryStateMachine.start();
            for (final StartupListener listener : listeners()) {
                listener.startupComplete();
            }
            startJobs();
            for (final StartupListener listener : listeners()) {
                listener.systemReady();
            }
        } catch (final RuntimeException ex) {
            if (criticalFailureHandler == null) {
                throw ex;
            }
            criticalFailureHandler.handleException(ex);
        }
    }

    /**
     * Stops the delivery at once, as after an error: the same as
     * {@link #shutDown(DeliveryResult)}.
     * @param result how the delivery ended
     */
    public void stop(final DeliveryResult result) {
        LOG.info(result);
        shutDown(result);
    }

    /**
     * Stops the system jobs and tells the shutdown listener that the delivery
     * has shut down; a second shutdown does nothing.
     * @param result how the delivery ended
     */
    public void shutDown(final DeliveryResult result) {
        synchronized (this) {
            if (shutDown) {
                return;
            }
            shutDown = true;
            if (jobTimer != null) {
                jobTimer.cancel();
                jobTimer = null;
            }
        }
        if (shutdownListener != null) {
            shutdownListener.shutDownCompleted(result);
        }
    }

    private synchronized List<StartupListener> listeners() {
        return new ArrayList<StartupListener>(startupListeners);
    }

    private synchronized void startJobs() {
        if (shutDown || systemJobs.length == 0) {
            return;
        }
        jobTimer = new Timer(true);
        for (final SystemJob job : systemJobs) {
            jobTimer.schedule(job, job.isImmediate() ? 0 : job.getIntervalMillis(), job.getIntervalMillis());
        }
    }
}
