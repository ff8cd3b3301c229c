/*
 * Shows a dialog as a Runnable and does nothing if it is already visible. For a non-modal dialog
 * it first registers a RightToLeftOrienter, which flips the dialog's layout to right-to-left once
 * the window opens; when modal is true the dialog is shown with its orientation untouched. The
 * static block prepares the name for the constructor's null check, and getDialog lets the orienter
 * reach the wrapped dialog.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import javax.swing.JDialog;

/** Displays the dialog. */
class DialogShower implements Runnable
{
    private final JDialog dialog;

    /**
     * Taken from the constructor flag; when true, no orientation listener is attached before
     * showing.
     */
    private final boolean modal;

    private static final String NOT_NULL_NAME;

    static
    {
        char[] chars = "".toCharArray();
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
                        key = 58;
                        break;
                    case 1:
                        key = 22;
                        break;
                    case 2:
                        key = 8;
                        break;
                    case 3:
                        key = 54;
                        break;
                    default:
                        key = 36;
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
                NOT_NULL_NAME = decoded;
                break;
            }
            state = 0;
        }
    }

    private DialogShower(JDialog dialog, boolean flag)
    {
        Validator.notNull(NOT_NULL_NAME, dialog);
        this.dialog = dialog;
        modal = flag;
    }

    @Override
    public void run()
    {
        // Skipping an already visible dialog also avoids attaching a second orienter when run is
        // repeated.
        if (!dialog.isVisible())
        {
            if (!modal)
                dialog.addWindowListener(new RightToLeftOrienter(this));
            // The listener is added before setVisible so its windowOpened sees the first opening;
            // for a modal dialog this call blocks until the dialog is closed.
            dialog.setVisible(true);
        }
    }

    DialogShower(JDialog dialog, boolean flag, DialogFocusRunnable p)
    {
        this(dialog, flag);
    }

    static JDialog getDialog(DialogShower shower)
    {
        return shower.dialog;
    }
}
