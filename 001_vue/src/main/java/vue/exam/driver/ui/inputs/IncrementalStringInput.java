package vue.exam.driver.ui.inputs;

/**
 * One change of a text: an insertion, a deletion or a replacement at an offset.
 */
public class IncrementalStringInput implements InputDescriptor {

    private static final long serialVersionUID = 1L;

    /** Kinds of change. */
    public enum InputChangeType {
        /** The change is inserted at the offset. */
        INSERTION,
        /** The length of text at the offset is removed. */
        DELETION,
        /** The length of text at the offset is replaced by the change. */
        REPLACEMENT
    }

    private final int offset;

    private final int length;

    private final String change;

    private final InputChangeType changeType;

    /**
     * @param offset where the change starts.
     * @param length of the text inserted, removed or replaced.
     * @param change the text inserted; null for a deletion.
     * @param changeType kind of change.
     */
    public IncrementalStringInput(final int offset, final int length, final String change, final InputChangeType changeType) {
        this.offset = offset;
        this.length = length;
        this.change = change;
        this.changeType = changeType;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public String getChange() {
        return change;
    }

    public InputChangeType getChangeType() {
        return changeType;
    }

    /**
     * Makes the change to the given text.
     *
     * @param buffer the text changed.
     */
    public void apply(final StringBuffer buffer) {
        switch (changeType) {
        case INSERTION:
            buffer.insert(offset, change);
            break;
        case DELETION:
            buffer.delete(offset, offset + length);
            break;
        default:
            buffer.replace(offset, offset + length, change);
            break;
        }
    }

    @Override
    public String toString() {
        return changeType + "@" + offset + "+" + length + (change == null ? "" : ":" + change);
    }
}
