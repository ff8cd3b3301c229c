/*
 * Reacts to an option chosen in a NavigatorDialog by detaching itself and dispatching a fixed key
 * to the dialog manager. A static block decodes a single string that labels both constructor
 * argument checks.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import javax.swing.JButton;

import vue.exam.core.ui.OptionSelectedListener;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.NavigatorDialog;

class NavigatorOptionListener implements OptionSelectedListener
{
    private static final String text;

    static {
        // Applies the same position-keyed XOR as the model classes to a single input, with
        // positions cycling through five keys, then interns the result.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        // a one-character string is decoded before the length check
        boolean checked;
        if (length == 1) {
            checked = false;
        } else {
            checked = true;
        }
        while (true) {
            if (!checked) {
                int key;
                switch (pos % 5) {
                    case 0: key = 120; break;
                    case 1: key = 82; break;
                    case 2: key = 51; break;
                    case 3: key = 46; break;
                    default: key = 101;
                }
                chars[pos] = (char)(chars[pos] ^ key);
                pos++;
                checked = true;
                continue;
            }
            if (length <= pos) {
                break;
            }
            checked = false;
        }

        text = new String(chars).intern();
    }


    private final DialogManager dialogSource;
    private final NavigatorDialog dialog;

    /**
     * Not checked at construction, unlike dialog and dialogSource; NavigatorDialogFactory supplies
     * the model title here.
     */
    private final String dialogKey;


    private NavigatorOptionListener(final NavigatorDialog dialog,
                                    final DialogManager dialogSource,
                                    final String dialogKey)
    {
        super();

        Validator.notNull(text, dialog);
        Validator.notNull(text, dialogSource);

        this.dialog = dialog;
        this.dialogSource = dialogSource;

        this.dialogKey = dialogKey;
    }

    @Override
    public void optionSelected(final JButton button)
    {
        // Removing the listener before dispatching means the key is sent at most once per dialog,
        // even if more options are selected later.
        dialog.removeOptionListener(this);

        dialogSource.dispatch(dialogKey);
    }

    /**
     * The marker is never read; NavigatorDialogFactory passes null.
     */
    NavigatorOptionListener(final NavigatorDialog dialog,
                            final DialogManager dialogSource,
                            final String dialogKey,
                            final AccessMarkerD marker)
    {
        this(dialog, dialogSource, dialogKey);
    }

}
