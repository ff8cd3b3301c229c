package vue.exam.driver.control.sequencing;

/**
 * Base of the journal's item entries: the time the entry was made.
 */
public abstract class Evaluator {

    private final long timeStamp;

    protected Evaluator(final long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
