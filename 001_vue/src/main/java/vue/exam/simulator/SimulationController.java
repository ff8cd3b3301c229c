package vue.exam.simulator;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.ExamStore;
import vue.exam.core.log.LogOutput;

/**
 * Runs simulation jobs on an exam store, one after the other on a worker
 * thread: each job is run through a {@link SimulatorDeliveryInitializer}
 * until its final run, then the next queued job is taken.
 */
public class SimulationController {

    private static final Category LOG = Logger.getLogger(SimulationController.class);

    private final ExamStore store;
    private final LogOutput logOutput;
    private final LinkedList<SimulatorConfig> jobs = new LinkedList<SimulatorConfig>();
    private final List<SimulatorEventListener> listeners = new ArrayList<SimulatorEventListener>();
    private Thread worker;

    /**
     * @param store the exam store the simulations read
     * @param logOutput the output the simulations log to
     */
    public SimulationController(final ExamStore store, final LogOutput logOutput) {
        Validator.notNull("store", store);
        Validator.notNull("logOutput", logOutput);
        this.store = store;
        this.logOutput = logOutput;
    }

    public ExamStore getStore() {
        return store;
    }

    public synchronized void addListener(final SimulatorEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Queues a job; {@link #start()} runs it.
     */
    public synchronized void submit(final SimulatorConfig job) {
        jobs.add(job);
    }

    /**
     * Tells the listeners how a simulation progresses.
     */
    public void fireProgress(final SimulatorEventListener.SimulatorProgressEvent event) {
        final List<SimulatorEventListener> targets;
        synchronized (this) {
            targets = new ArrayList<SimulatorEventListener>(listeners);
        }
        for (final SimulatorEventListener listener : targets) {
            listener.onProgress(event);
        }
    }

    /**
     * Starts the worker that runs the queued jobs, unless it is running.
     */
    public synchronized void start() {
        if (worker != null && worker.isAlive()) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                runJobs();
            }
        }, getClass().getSimpleName());
        worker.start();
    }

    private void runJobs() {
        SimulatorConfig job;
        while ((job = nextJob()) != null) {
            try {
                do {
                    new SimulatorDeliveryInitializer(this, job, logOutput).run();
                } while (!job.isFinalRun());
            } catch (final RuntimeException ex) {
                LOG.error(job.getDescription(), ex);
            }
        }
    }

    private synchronized SimulatorConfig nextJob() {
        if (jobs.isEmpty()) {
            worker = null;
            return null;
        }
        return jobs.removeFirst();
    }
}
