/*
 * Holds the four collaborators a SwixDialogModel needs and hands them to a new model on each
 * create call. A static block decodes a four-entry table whose entries label the constructor's
 * argument checks. Class initialization ensures that block finishes before any builder is
 * constructed.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.generation.swix.SwixFactory;
import vue.exam.driver.ui.generation.swix.SwixModel;

public final class TemplateDialogBuilder
{
    private static final String[] strings;

    static {
        // States -1, 0, 1 and 2 fill slots 0 to 3 in turn; only state 2 assigns the table to
        // strings, after all four slots are set.
        String[] decoded = new String[4];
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
                    switch (pos % 5) {
                        // Each position uses the key at its index modulo 5; for example, position
                        // 9 takes the fifth key through the default case.
                        case 0: key = 0x10; break;
                        case 1: key = 0x71; break;
                        case 2: key = 0x37; break;
                        case 3: key = 0x7D; break;
                        default: key = 0x1E;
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
                    case 2: target[index] = value; strings = decoded; break outer;
                    default: target[index] = value; target = decoded; index = 1; text = ""; state = 0; continue outer;
                }
        }
    }

    private final DialogManager dialogSource;
    private final ResourceContainer resources;
    private final SwixFactory swixFactory;
    private final SwixModel swixModel;

    public TemplateDialogBuilder(final DialogManager dialogSource,
                                 final SwixFactory swixFactory,
                                 final SwixModel swixModel,
                                 final ResourceContainer resources)
    {
        super();

        // Checks run in the order dialogSource, swixFactory, swixModel, resources, each paired
        // with its own table entry: 2, 0, 3 and 1.
        Validator.notNull(strings[2], dialogSource);
        Validator.notNull(strings[0], swixFactory);
        Validator.notNull(strings[3], swixModel);
        Validator.notNull(strings[1], resources);

        this.dialogSource = dialogSource;
        this.swixFactory = swixFactory;
        this.swixModel = swixModel;
        this.resources = resources;
    }

    /**
     * Every call builds a fresh SwixDialogModel, and all models from one builder share the same
     * four collaborators.
     */
    public SwixDialogModel create()
    {
        return new SwixDialogModel(this.dialogSource, this.swixFactory, this.swixModel, this.resources);
    }
}
