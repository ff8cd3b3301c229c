/*
 * Holds a fixed string-to-string map, built once in the static initializer from decoded literals,
 * and answers lookups against it. Decoding chains toXorChars, which applies an extra XOR only to
 * one-character input, with fromXorChars, which XORs each character with a key chosen by its
 * position mod 5.
 */
package vue;

import java.util.HashMap;

import vue.exam.core.state.Event;

public final class LookupTable {

    public static int depth;
    private static final HashMap<String, String> entries;
    private static final String[] strings;

    static {
        // Decodes the message strings, then the lookup keys and values
        final String[] decoded = new String[2];
        decoded[0] = fromXorChars(toXorChars(""));
        decoded[1] = fromXorChars(toXorChars(""));
        strings = decoded;
        entries = new HashMap<String, String>();
        entries.put(fromXorChars(toXorChars("")), fromXorChars(toXorChars("")));
        entries.put(fromXorChars(toXorChars("")), fromXorChars(toXorChars("")));
    }

    private LookupTable() {
    }

    /**
     * An unknown key fails with a RuntimeException instead of returning null. The message is
     * strings[1], then the key, then strings[0].
     */
    public static String lookup(final String key) {
        final int depth = LookupTable.depth;
        if (!LookupTable.entries.containsKey(key)) {
            throw new RuntimeException(LookupTable.strings[1] + key + LookupTable.strings[0]);
        }
        final String value = LookupTable.entries.get(key);
        if (depth != 0) {
            ++Event.counter;
        }
        return value;
    }

    // Single-character strings get an extra XOR step before decoding
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        int length;
        do {
            length = charArray.length;
            if (length >= 2) {
                return charArray;
            }
        } while (length == 0);
        // Here 0x37 equals 55, the key fromXorChars applies at position 0, so a single character
        // is XORed twice with the same value and comes out unchanged.
        charArray[0] ^= 0x37;
        return charArray;
    }

    private static String fromXorChars(final char[] array) {
        int i = 0;
        do {
            int key;
            // For example, position 6 gives 6 % 5 = 1, so the key is 94.
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 55;
                    break;
            }
            array[i] ^= key;
            i++;
        } while (i < array.length);
        return new String(array).intern();
    }

}
