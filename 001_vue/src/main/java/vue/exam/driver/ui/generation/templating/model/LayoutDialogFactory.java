/*
 * Builds dialog models whose title depends on a layout derived from a language value given at
 * construction. A static block fills a five-entry string table once per class load. Entries 0 and
 * 1 label the constructor's argument checks, entry 2 can replace the title, and entries 3 and 4
 * are passed to each model. Both factory methods choose the title the same way and differ only in
 * the model they return: a modal LayoutDialogModel or an Evaluator.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import vue.exam.core.resource.Message;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogModel;
import vue.exam.driver.ui.generation.Layout;

public final class LayoutDialogFactory implements TemplateFactory
{
    private static final String[] strings;

    static {
        // Each pass of the outer loop XORs the current text, interns it and stores it in decoded
        // at index. State then picks the next slot, so states -1, 0, 1, 2 and 3 fill slots 0 to 4
        // in that order, and state 3 publishes the array to strings.
        String[] decoded = new String[5];
        String[] target = decoded;
        int index = 0;
        String text = "";
        int state = -1;
        outer: while (true) {
            int current = state;
            char[] chars = text.toCharArray();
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
                    // The key cycles through five values by position; for example, position 7 uses
                    // the key for 7 % 5 = 2.
                    switch (pos % 5) {
                        case 0: key = 123; break;
                        case 1: key = 121; break;
                        case 2: key = 7; break;
                        case 3: key = 115; break;
                        default: key = 81;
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

            String value = new String(chars).intern();
            switch (current) {
                case 0: target[index] = value; target = decoded; index = 2; text = ""; state = 1; continue outer;
                case 1: target[index] = value; target = decoded; index = 3; text = ""; state = 2; continue outer;
                case 2: target[index] = value; target = decoded; index = 4; text = ""; state = 3; continue outer;
                case 3: target[index] = value; strings = decoded; break outer;
                default: target[index] = value; target = decoded; index = 1; text = ""; state = 0; continue outer;
            }
        }
    }


    private final DialogManager dialogSource;
    private final Layout layout;

    public LayoutDialogFactory(final DialogManager dialogSource, final String language)
    {
        super();

        Validator.notNull(strings[0], dialogSource);
        Validator.notNull(strings[1], language);

        // The layout is resolved once here and then read by both factory methods.
        this.layout = Layout.fromLayoutProperty(language);

        this.dialogSource = dialogSource;
    }

    @Override
    public DialogModel createModalDialog(final Message message, final String navTitle)
    {
        // Only the DSA_ENG and DSA_WEL layouts can swap in the table title, and only when
        // DimensionUtil.enabled is false; every other layout keeps navTitle.
        final String title = this.layout == Layout.DSA_ENG || this.layout == Layout.DSA_WEL ?
                (!DimensionUtil.enabled ? strings[2] : navTitle) : navTitle;

        return new LayoutDialogModel(this.dialogSource, true, true, title, message, strings[3],
                                     strings[4], strings[3]);
    }

    @Override
    public DialogModel createDialog(final Message message, final String navTitle)
    {
        final String title = this.layout == Layout.DSA_ENG || this.layout == Layout.DSA_WEL ?
                (!DimensionUtil.enabled ? strings[2] : navTitle) : navTitle;

        return new Evaluator(this.dialogSource, true, title,
                                     message, strings[3],
                                     strings[4], strings[3]);
    }


}
