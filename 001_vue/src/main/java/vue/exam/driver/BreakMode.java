/*
 * Defines a closed set of three break modes, each holding two flags that say whether navigation
 * breaks apply going forward, going backward, or in neither direction. The static initializer
 * builds the name table first, then the three constants, then the list. values() exposes that list
 * read-only, and fromString searches it through the SelectorEnumeration lookup.
 */
package vue.exam.driver;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vue.type.SelectorEnumeration;

/**
 * Toggles the manner in which user navigation breaks will be handled.
 */
public final class BreakMode extends SelectorEnumeration {
    public static final BreakMode NONE, FORWARD, BACKWARD;
    private static final List<BreakMode> VALUES;
    private final boolean backward;
    private final boolean forward;
    private static final String[] strings;
    static {
        strings = new String[] {
                fromXorChars("".toCharArray()), fromXorChars("".toCharArray()), fromXorChars("".toCharArray())
        };
        // Names are taken from the table in reverse order: NONE uses the last entry and BACKWARD
        // uses the first.
        NONE = new BreakMode("", strings[2], false, false);
        FORWARD = new BreakMode("", strings[1], false, true);
        BACKWARD = new BreakMode("", strings[0], true, false);
        // fromString enumerates only this list, so a constant left out of it could never be found
        // by name.
        VALUES = Arrays.asList(new BreakMode[] {
                NONE, FORWARD, BACKWARD
        });
    }

    private BreakMode(String selector, String name, boolean backward, boolean forward) {
        super(selector, name);
        this.backward = backward;
        this.forward = forward;
    }
    
    public static List<BreakMode> values() {
        return Collections.unmodifiableList(VALUES);
    }

    public boolean isForward() {
        return forward;
    }

    public boolean isBackward() {
        return backward;
    }
    
    public static BreakMode fromString(String name) {
        return selectorFromString(Collections.enumeration(VALUES), name);
    }

    /**
     * XORs each character with a rotating five-value key and returns the interned string.
     */
    private static String fromXorChars(final char[] ca) {
        for (int i = 0; i < ca.length; i++) {
            ca[i] = (char) (ca[i] ^ (i % 5 == 0 ? 'Q' : (i % 5 == 1 ? 'g' : (i % 5 == 2 ? 'g' : (i % 5 == 3 ? '\u001C' : 'm')))));
        }
    
        return new String(ca).intern();
    }
}
