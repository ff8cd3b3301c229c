/*
 * Checks that a pending task submitted with submitIfAbsent takes the place of a queued job or task
 * of the same name. Every job and task waits on one shared latch and then records its label in a
 * thread-safe list. The first job, "busy", holds back everything submitted after it until the
 * latch opens. After shutdown, the test compares the recorded labels with the expected run order.
 */
package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/**
 * A pending task takes the place of the queued job of its name.
 */
public class ArchiveExecutorTest {

    /**
     * Labels are appended from the executor's threads and read by the test thread after shutdown,
     * so the list must be thread-safe.
     */
    private final List<String> ran = new CopyOnWriteArrayList<String>();

    /** A job or pending task that notes its label when it runs, once the gate opens. */
    private class Named implements ArchiveJob, PendingTask {
        private final String name;
        private final String label;
        private final CountDownLatch gate;

        Named(final String name, final String label, final CountDownLatch gate) {
            this.name = name;
            this.label = label;
            this.gate = gate;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void run() {
            try {
                // Every instance blocks here until the test opens the latch, so the jobs submitted
                // after "busy" stay queued and can be replaced. An interrupt restores the thread's
                // flag, and the label is still recorded.
                gate.await();
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ran.add(label);
        }

        @Override
        public File call() {
            // As a pending task it runs the same way and returns no file.
            run();
            return null;
        }
    }

    @Test
    public void aPendingTaskReplacesTheQueuedJobOfItsName() {
        final ArchiveExecutor executor = new ArchiveExecutor();
        final CountDownLatch gate = new CountDownLatch(1);
        executor.submit(new Named("busy", "busy", gate));
        executor.submit(new Named("a", "job a", gate));
        executor.submitIfAbsent(new Named("a", "task a", gate));
        executor.submitIfAbsent(new Named("b", "task b1", gate));
        executor.submitIfAbsent(new Named("b", "task b2", gate));
        gate.countDown();

        assertTrue(executor.shutdown(5000));
        // "job a" was replaced by "task a", and "task b1" by "task b2", so only three labels are
        // recorded, in submission order.
        assertEquals(Arrays.asList("busy", "task a", "task b2"), ran);
    }
}
