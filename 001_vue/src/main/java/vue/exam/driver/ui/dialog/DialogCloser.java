/*
 * Closes a dialog as a Runnable, so callers can hand the work to a thread or event queue. run logs
 * the given message only when the dialog was still showing, hides it in that case, and disposes it
 * either way. Three strings prepared once by the static block serve as the name for the null
 * check, the fallback text for a null message, and the MessageFormat pattern of the log line.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.text.MessageFormat;

import javax.swing.JDialog;

/**
 * Hides the dialog, logging it if it was still visible, and disposes of it.
 */
class DialogCloser implements Runnable
{
    private final JDialog dialog;

    private final String message;

    /**
     * Filled by the static block in slot order 0, 1, 2: entry 0 names the dialog for the null
     * check, entry 1 stands in for a null message, entry 2 is the log pattern.
     */
    private static final String[] STRINGS;

    static
    {
        String[] strings = new String[3];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode:
        while (true)
        {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length == 1)
            {
                state = 0;
            }
            else
            {
                state = 1;
            }
            while (true)
            {
                if (state == 0)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        char c = work[at];
                        int key;
                        switch (pos % 5)
                        {
                        case 0:
                            key = 41;
                            break;
                        case 1:
                            key = 87;
                            break;
                        case 2:
                            key = 8;
                            break;
                        case 3:
                            key = 14;
                            break;
                        default:
                            key = 67;
                            break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if ((limit = limit) != 0)
                        {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos)
                {
                    String decoded = new String(buffer).intern();
                    int rest = limit;
                    // The switch key is the step of the pass just finished: -1 fills slot 0, 0
                    // fills slot 1, and 1 fills slot 2 and publishes the array, so STRINGS is
                    // assigned only once all three slots are set.
                    switch (current)
                    {
                    case 0:
                        target[index] = decoded;
                        target = strings;
                        index = 2;
                        encoded = "";
                        step = 1;
                        continue decode;
                    case 1:
                        target[index] = decoded;
                        STRINGS = strings;
                        break decode;
                    default:
                        target[index] = decoded;
                        target = strings;
                        index = 1;
                        encoded = "";
                        step = 0;
                        continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    private DialogCloser(final String message, final JDialog dialog)
    {
        this.message = message;
        // The dialog is checked before it is stored; message may be null and is resolved only at
        // log time in run.
        Validator.notNull(STRINGS[0], dialog);
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        // Visibility is read before hiding, since setVisible(false) would change the answer and
        // the log line belongs only to a dialog that was actually showing.
        final boolean isVisible = dialog.isVisible();
        if (isVisible)
        {
            // The message, or entry 1 when it is null, is passed as argument 0 of the pattern.
            DialogManager.LOG.info(MessageFormat.format(STRINGS[2],
                    null != message ? message : STRINGS[1]));
            dialog.setVisible(false);
        }
        // dispose runs whether or not the dialog was visible, so its native resources are released
        // in both cases.
        dialog.dispose();
    }

    /**
     * Delegates to the private constructor with the message and dialog.
     */
    DialogCloser(final String message, final JDialog dialog, final DialogFocusRunnable runnable)
    {
        this(message, dialog);
    }
}
