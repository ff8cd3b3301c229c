/*
 * Logs an info message through DialogManager's logger when a window opens, filling a fixed message
 * pattern with the title captured at construction. The constructor requires a non-null title.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

class WindowOpenedLogger extends WindowAdapter {

    private static final String[] _strings;

    static {
        _strings = new String[] { decode(""), decode("") };
    }

    private final String title;

    private WindowOpenedLogger(final String title) {
        super();
        Validator.notNull(_strings[1], title);
        this.title = title;
    }

    @Override
    public void windowOpened(final WindowEvent e) {
        // MessageFormat fills the pattern's placeholders from the title argument; the pattern is
        // read from the static array on each call.
        final String msg = MessageFormat.format(
            WindowOpenedLogger._strings[0], this.title);
        DialogManager.LOG.info(msg);
    }

    /**
     * XORs every character with a rolling five-value key.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        // The key is chosen by position modulo 5: index 6 gives 6 % 5 = 1, so the second key is
        // used.
        while (index < chars.length) {
            final int key;
            switch (index % 5) {
            case 0:
                key = 21;
                break;
            case 1:
                key = 27;
                break;
            case 2:
                key = 84;
                break;
            case 3:
                key = 66;
                break;
            default:
                key = 101;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

}
