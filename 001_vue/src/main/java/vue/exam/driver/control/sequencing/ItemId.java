/*
 * Wraps an item name as a value whose equality and hash follow the name, so ids built from equal
 * names are equal.
 */
package vue.exam.driver.control.sequencing;

/**
 * Identifies an item of a section's sequence by its name.
 */
public class ItemId {

    private final String value;

    public ItemId(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ItemId)) {
            return false;
        }
        final String other = ((ItemId) obj).getValue();
        // A null value equals only another null value, and toString then returns null.
        return value == null ? other == null : value.equals(other);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
