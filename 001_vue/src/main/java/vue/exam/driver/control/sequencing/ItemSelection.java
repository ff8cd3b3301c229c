package vue.exam.driver.control.sequencing;

/**
 * The place of an attempted item within its section's selection: its ordinal
 * and the number of items selected (the cardinal), when known.
 */
public class ItemSelection {

    private static final int UNKNOWN = -1;

    private final AttemptTracker attempt;
    private int cardinal = UNKNOWN;
    private int ordinal;

    public ItemSelection(final AttemptTracker attempt) {
        this.attempt = attempt;
    }

    public AttemptTracker getAttempt() {
        return attempt;
    }

    public void setCardinal(final int cardinal) {
        this.cardinal = cardinal;
    }

    public void setOrdinal(final int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }

    /**
     * @return the number of items of the selection, or -1 when unknown.
     */
    public int getTotal() {
        return cardinal;
    }

    public boolean isTotalUnknown() {
        return cardinal == UNKNOWN;
    }
}
