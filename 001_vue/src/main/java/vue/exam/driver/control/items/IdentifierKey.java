/*
 * Pairs a non-empty identifier with a non-empty value, and compares keys by identifier alone,
 * ignoring letter case and the value. The constructor validates both strings and throws
 * IllegalArgumentException on the first failure. hashCode uppercases the identifier so that case
 * variants of one identifier hash alike.
 */
package vue.exam.driver.control.items;

/**
 * Class to uniquely identify a given input and value.
 */
public final class IdentifierKey {
    /**
     * Creates a new instance.
     *
     * @param identifier the identifier
     * @param value      the value
     */
    public IdentifierKey(final String identifier, final String value) {
        // The checks run in order: identifier null, identifier empty, value null, value empty.
        // Each failure has its own message from strings.
        if (identifier == null) {
            throw new IllegalArgumentException(strings[0]);
        } else if (identifier.length() == 0) {
            throw new IllegalArgumentException(strings[3]);
        } else if (value == null) {
            throw new IllegalArgumentException(strings[2]);
        } else if (value.length() == 0) {
            throw new IllegalArgumentException(strings[1]);
        }
        this.identifier = identifier;
        this.value = value;
    }

    @Override
    public boolean equals(final Object obj) {
        // Example: keys ("Q1", "A") and ("q1", "B") are equal, so a HashSet keeps only the first
        // one added. The exact class match means only IdentifierKey instances can compare equal.
        return obj == this || (obj != null
                && obj.getClass() == this.getClass()
                && this.identifier.equalsIgnoreCase(((IdentifierKey) obj).getIdentifier()));
    }

    /**
     * Returns the identifier for this instance.
     *
     * @return the identifier
     */
    public String getIdentifier() {
        return this.identifier;
    }

    /**
     * Returns the value for this instance.
     *
     * @return the value
     */
    public String getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        // Uppercasing matches the case-insensitive equals, so for example "q1" and "Q1" give the
        // same hash.
        return this.identifier.toUpperCase().hashCode();
    }

    private final String identifier;
    private final String value;
    /**
     * Holds the constructor's exception messages, and is assigned at the end of the static
     * initializer.
     */
    private static final String[] strings;

    static {
        // Fills four slots in index order. Slot 0 is written first, the default branch moves to
        // slot 1, case 0 moves to slot 2 and case 1 to slot 3, and case 2 publishes the array and
        // ends the loop.
        final String[] decoded = new String[4];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        decoding:
        do {
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int position = 0;
            // each character is XOR-ed with a five-value key
            do {
                final int key;
                switch (position % 5) {
                    case 0: {
                        key = 112;
                        break;
                    }
                    case 1: {
                        key = 82;
                        break;
                    }
                    case 2: {
                        key = 2;
                        break;
                    }
                    case 3: {
                        key = 118;
                        break;
                    }
                    default: {
                        key = 71;
                    }
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < length);
            target[index] = new String(chars).intern();
            switch (state) {
                case 0: {
                    target = decoded;
                    index = 2;
                    encoded = "";
                    state = 1;
                    break;
                }
                case 1: {
                    target = decoded;
                    index = 3;
                    encoded = "";
                    state = 2;
                    break;
                }
                case 2: {
                    strings = decoded;
                    break decoding;
                }
                default: {
                    target = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                }
            }
        } while (true);
    }
}
