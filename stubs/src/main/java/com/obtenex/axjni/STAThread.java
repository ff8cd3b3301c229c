/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: a single-threaded COM apartment. Tasks run one at a time on its own thread; the caller waits. */
package com.obtenex.axjni;

import com.obtenex.comjni.ComJniException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class STAThread {

    private final ExecutorService thread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable runnable) {
            final Thread apartment = new Thread(runnable, "STAThread");
            apartment.setDaemon(true);
            return apartment;
        }
    });

    public STAThread() throws ComJniException {
    }

    /** Runs the task on the apartment thread and waits for it; a task that fails gives a ComJniException. */
    public void run(final Runnable task) throws ComJniException {
        try {
            this.thread.submit(task).get();
        }
        catch (final ExecutionException e) {
            final ComJniException failure = new ComJniException("Task failed on the apartment thread: " + e.getCause(), ComJniException.E_FAIL);
            failure.initCause(e.getCause());
            throw failure;
        }
        catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ComJniException("Interrupted while waiting for the apartment thread", ComJniException.E_FAIL);
        }
    }
}
