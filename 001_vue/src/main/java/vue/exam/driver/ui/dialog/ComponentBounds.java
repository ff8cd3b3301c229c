/*
 * Captures a component's size and location once, at construction, and hands out copies, so callers
 * cannot change the stored snapshot through the objects they get back. The constructor rejects a
 * null component through Validator before reading anything from it.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

public final class ComponentBounds {

    private static final String _string;

    static {
        _string = decode("");
    }

    private final Dimension size;

    private final Point location;

    /**
     * Size and location are read at this moment only; later moves or resizes of the component do
     * not show up here.
     */
    ComponentBounds(final Component c) {
        super();
        Validator.notNull(_string, c);
        this.size = c.getSize();
        this.location = c.getLocation();
    }

    public Point getLocation() {
        // A new Point is built on every call, so a caller that changes it leaves this snapshot as
        // it was.
        return new Point(this.location);
    }

    public Dimension getSize() {
        return new Dimension(this.size);
    }

    /**
     * XORs every character with a rolling five-value key.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        // The key cycles through five values by position: index 7 gives 7 % 5 = 2, so the third
        // key is used.
        while (index < chars.length) {
            final int key;
            switch (index % 5) {
            case 0:
                key = 27;
                break;
            case 1:
                key = 123;
                break;
            case 2:
                key = 127;
                break;
            case 3:
                key = 117;
                break;
            default:
                key = 22;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
