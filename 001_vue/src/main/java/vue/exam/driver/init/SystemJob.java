package vue.exam.driver.init;

import java.util.TimerTask;

/**
 * A job the driver runs periodically while the delivery is under way.
 */
public abstract class SystemJob extends TimerTask {

    private final long intervalMillis;
    private final boolean immediate;

    /**
     * @param name the name of the job
     * @param intervalMillis the time between two runs, in milliseconds
     * @param immediate true to run the job as soon as the driver starts,
     *        false to run it first after one interval
     */
    protected SystemJob(final String name, final long intervalMillis, final boolean immediate) {
        this.intervalMillis = intervalMillis;
        this.immediate = immediate;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public boolean isImmediate() {
        return immediate;
    }
}
