package vue.exam.driver.control.sequencing;

/**
 * The place of an attempted item within its section's selection: its ordinal
 * and the number of items selected (the cardinal), when known.
 */
public class ItemSelection {

    private static final int UNKNOWN = -1;

    private int cardinal = UNKNOWN;
    private int ordinal;

    public ItemSelection(final AttemptTracker attempt) {
    }

    public void setCardinal(final int cardinal) {
        this.cardinal = cardinal;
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
