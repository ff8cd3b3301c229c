/*
 * Holds one immutable java.awt.Font built from a family, size and style that the constructor
 * checks first. Each failed check raises IllegalArgumentException with its own message from the
 * static strings table. The static initializer fills that table once at class load, before any
 * constructor can run.
 */
package vue.exam.driver.ui.components;

import java.awt.Font;

/**
 * This class represents font information such as typeface, style, and size.
 */
public class FontSpec implements ComponentOption {
    /**
     * Built once in the constructor and returned unchanged by getFont, so every caller shares the
     * same Font.
     */
    private final Font font;
    /**
     * Five messages: slots 1 and 4 serve the family checks, 0 and 3 the size checks, and 2 is the
     * prefix for a bad style.
     */
    private static final String[] strings;

    static {
        // Fills result one slot per pass of loop A: u holds the previous pass's n, so u of -1
        // writes slot 0 and u of 3 writes slot 4 and publishes the array.
        String[] result = new String[5];
        String[] t = result;
        int i = 0;
        String s = "";
        int n = -1;

        A:
        for (; ; ) {
            int u = n;
            char[] cs = s.toCharArray();
            int ln = cs.length;
            int l = 0;
            int n2 = ln;
            char[] ouch = cs;
            // single-character strings are decoded before the length check, empty ones not at all
            boolean ready = ln != 1;
            // Each pass either transforms one character or checks whether all n2 characters are
            // done; l counts the characters transformed so far.
            for (; ; ) {
                if (!ready) {
                    char[] cs2 = ouch;
                    int j = l;
                    for (; ; ) {
                        char c = cs2[j];
                        char cc = '-';
                        // The key cycles with l modulo 5, so positions 0 to 4 use five keys and
                        // position 5 starts over; case 4 keeps the initial value.
                        switch (l % 5) {
                            case 0:
                                cc = '\005';
                                break;
                            case 1:
                                cc = '\006';
                                break;
                            case 2:
                                cc = 'p';
                                break;
                            case 3:
                                cc = 'r';
                                break;
                            default:
                                break;
                        }
                        cs2[j] = (char) (c ^ cc);
                        ++l;
                        // Breaks after one character whenever the string is non-empty, so control
                        // goes back to the length check after every character.
                        if (n2 != 0) break;
                        cs2 = ouch;
                        j = n2;
                    }
                    ready = true;
                    continue;
                }
                // Once l reaches n2, the characters become an interned String stored in slot i.
                if (n2 <= l) {
                    String s2 = new String(ouch).intern();
                    switch (u) {
                        default:
                            t[i] = s2;
                            i = 1;
                            t = result;
                            n = 0;
                            s = "";
                            continue A;
                        case 0:
                            t[i] = s2;
                            i = 2;
                            t = result;
                            n = 1;
                            s = "";
                            continue A;
                        case 1:
                            t[i] = s2;
                            i = 3;
                            t = result;
                            n = 2;
                            s = "";
                            continue A;
                        case 2:
                            t[i] = s2;
                            i = 4;
                            t = result;
                            n = 3;
                            s = "";
                            continue A;
                        case 3:
                            t[i] = s2;
                            strings = result;
                            break A;
                    }
                }
                ready = false;
            }
        }
    }


    /**
     * Creates a font specification.
     *
     * @param family The font family.
     * @param size   The font size.
     * @param style  The font style.
     * @throws IllegalArgumentException If <code>family</code> is {@code null} or
     *      empty, <code>size</code> is {@code null} or less than one, or
     *      <code>style</code> is not one of Font.BOLD, Font.ITALIC, or
     *      Font.PLAIN.
     */
    public FontSpec(String family, Integer size, Integer style) {
        if (family == null) {
            throw new IllegalArgumentException(strings[1]);
        }
        if (family.length() == 0) {
            throw new IllegalArgumentException(strings[4]);
        }
        if (size == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        if (size.intValue() < 1) {
            throw new IllegalArgumentException(strings[3]);
        }
        // Only the three constants are accepted; a combined BOLD|ITALIC value is rejected because
        // it equals none of them.
        if (style.intValue() != Font.BOLD && style.intValue() != Font.ITALIC &&
                style.intValue() != Font.PLAIN)
            throw new IllegalArgumentException(strings[2] + style);
        // Font takes style before size, the reverse of this constructor's parameter order.
        this.font = new Font(family, style.intValue(), size.intValue());
    }


    /**
     * Returns the Font object which represents this font specification.
     *
     * @return The Font object.
     */
    public Font getFont() {
        return font;
    }
}
