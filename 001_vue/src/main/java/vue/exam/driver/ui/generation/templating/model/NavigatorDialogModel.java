/*
 * Dialog model for the navigator. It carries the sequencer, controllers, resources and state
 * machine that NavigatorDialogFactory passes to a NavigatorDialog, and it asks the dialog manager
 * to show it when opened. A static block decodes one label, used as the title, plus a seven-entry
 * table whose entries label the constructor's argument checks. Most lifecycle hooks are inert:
 * attachTo and close do nothing, isVisible is false, getController and getButton return null, and
 * getTemplateModel throws.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import freemarker.template.TemplateModel;

import javax.swing.JDialog;

import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.StateMachine;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.UIController;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.windows.WindowController;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogModel;
import vue.exam.driver.ui.generation.TemplateType;

public final class NavigatorDialogModel implements DialogModel
{
    private static final String navigatorLabel;
    private static final String[] strings;

    static {
        // Decoding starts in state 6, so the first pass fills label. State -1 then fills slot 0,
        // and states 0 to 5 fill slots 1 to 6. That makes eight passes in all, and the loop ends
        // after state 5.
        String[] decoded = new String[7];
        String[] target = decoded;
        int index = 0;
        String text = "";
        int state = 6;
        String label = null;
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
                    // Position p is XORed with the key for p % 5, so position 12 shares its key
                    // with position 2.
                    switch (pos % 5) {
                        case 0: key = 0x76; break;
                        case 1: key = 0x76; break;
                        case 2: key = 0x1A; break;
                        case 3: key = 0x1E; break;
                        default: key = 0x67;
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
                    case 3: target[index] = value; target = decoded; index = 5; text = ""; state = 4; continue outer;
                    case 4: target[index] = value; target = decoded; index = 6; text = ""; state = 5; continue outer;
                    case 5: target[index] = value; break outer;
                    case 6: label = value; text = ""; state = -1; continue outer;
                    default: target[index] = value; target = decoded; index = 1; text = ""; state = 0; continue outer;
                }
        }
        navigatorLabel = label;
        strings = decoded;
    }


    /**
     * One ButtonStates per model; every call to getTemplateData wraps this same instance, so all
     * returned template models share it.
     */
    private final ButtonStates templateState = new ButtonStates();

    private final DialogManager dialogSource;

    /**
     * Read directly by NavigatorDialogFactory.create when it builds the dialog.
     */
    final Sequencer sequencer;
    final UIController controller;
    final LookAndFeelController lookAndFeel;
    final ResourceContainer resources;
    final StateMachine stateMachine;
    final boolean leftToRight;

    public NavigatorDialogModel(final DialogManager dialogSource, final Sequencer sequencer, final UIController controller,
          final LookAndFeelController lookAndFeel, final ResourceContainer resources, final StateMachine stateMachine,
          final LanguageCodeFactory factory)
    {
        super();

        Validator.notNull(strings[6], dialogSource);
        Validator.notNull(strings[1], sequencer);
        Validator.notNull(strings[3], controller);
        Validator.notNull(strings[5], lookAndFeel);
        Validator.notNull(strings[2], resources);
        Validator.notNull(strings[4], stateMachine);
        Validator.notNull(strings[0], factory);

        this.dialogSource = dialogSource;
        this.sequencer = sequencer;
        this.controller = controller;
        this.lookAndFeel = lookAndFeel;

        this.resources = resources;
        this.stateMachine = stateMachine;

        // Text direction is taken once, at construction, from the factory's current value and kept
        // as a boolean copy; later changes in that factory do not reach this model.
        this.leftToRight = factory.getValue().isLeftToRight();
    }

    @Override
    public void attachTo(final JDialog dialog)
    {
    }

    @Override
    public DialogFactory getState()
    {
        // Returns a new factory bound to this model on each call; the null marker only selects the
        // package-visible constructor.
        return new NavigatorDialogFactory(this, null);
    }

    @Override
    public String getTitle()
    {
        // Returns the label from the static block; NavigatorDialogFactory also passes it to the
        // option listener as the key to dispatch.
        return navigatorLabel;
    }

    @Override
    public TemplateModel getTemplateData()
    {
        return new StateTemplateModel(templateState);
    }

    @Override
    public TemplateType getTemplateType()
    {
        return TemplateType.NAVIGATOR;
    }

    @Override
    public WindowController getController()
    {
        return null;
    }

    @Override
    public ButtonStates getTemplateModel()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isVisible()
    {
        return false;
    }

    @Override
    public void open()
    {
        // Opening goes through getDefaultButton and then getButton, which asks the dialog manager
        // to show this model; the returned button is discarded.
        getDefaultButton();
    }

    @Override
    public void close()
    {

    }

    @Override
    public DialogButton getDefaultButton()
    {
        // The timeout handed on is the current wall-clock time in milliseconds, boxed as a Long.
        return getButton(Long.valueOf(System.currentTimeMillis()));
    }

    @Override
    public DialogButton getButton(final Long timeout)
    {
        // Both flags are passed as false; the outcome of the call is not used, and the method
        // returns null.
        dialogSource.show(this, timeout.longValue(), false, false);

        return null;
    }

}
