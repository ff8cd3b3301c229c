/*
 * Key and shown value of a drop-down option, with value equality so an option can be matched in a
 * list or set.
 */
package vue.exam.driver.ui.inputs;

/**
 * One option of a drop-down: its key and the value shown.
 */
public class PairInput implements InputDescriptor {

    private static final long serialVersionUID = 1L;

    private final String key;

    private final String value;

    public PairInput(final String key, final String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof PairInput)) {
            return false;
        }
        final PairInput p = (PairInput) o;
        // A null field equals only null: PairInput(null, "a") equals PairInput(null, "a") but not
        // PairInput("k", "a").
        return (key == null ? p.key == null : key.equals(p.key)) && (value == null ? p.value == null : value.equals(p.value));
    }

    @Override
    public int hashCode() {
        // Follows the equals rule, counting a null field as 0, so (null, null) hashes to 0.
        return (key == null ? 0 : key.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        // Null fields print as "null": key k with a null value gives k=null.
        return key + '=' + value;
    }
}
