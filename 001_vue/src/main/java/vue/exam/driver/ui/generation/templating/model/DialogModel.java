/*
 * Base model for template-driven dialogs: it holds button states, size limits, the selected button
 * and the manager that shows and closes dialogs. Subclasses either call the short constructor or
 * the long one, which also registers button ids and checks that the default is among them. Showing
 * goes through createDialog, which asks the manager for a dialog keyed by an id and lets attachTo
 * adjust it. A button press arrives in optionSelected, which records the button and, for most
 * buttons, closes the dialog by title. Size, minimum and maximum feed getState, and
 * applySizeConstraints derives them from a window resource and the display area.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import freemarker.template.TemplateModel;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;

import vue.exam.core.resource.Window;
import vue.exam.core.ui.OptionSelectedListener;
import vue.exam.driver.ui.controller.windows.WindowController;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.FramedDialogFactory;
import vue.exam.driver.ui.dialog.Model;
import vue.exam.driver.ui.generation.templating.model.SizedDialogFactory;
import vue.exam.driver.ui.dialog.UndecoratedDialogFactory;

/**
 * Base model for dialogues.
 */
public abstract class DialogModel<T> implements Model, OptionSelectedListener {

    /**
     * Index 0, 1, 2 and 7 name checked arguments; indexes 3 to 6 are console messages for restore,
     * maximize, minimize and pin.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * One instance per model, shared with templates through getTemplateModel and getTemplateData.
     */
    private final ButtonStates state = new ButtonStates();
    private final DialogManager dialogFactory;
    private final boolean resizable;
    private final boolean modal;
    /**
     * Null until optionSelected first runs; getButton returns whatever it holds at that point.
     */
    private DialogButton selectedButton;
    /**
     * All three may be null; getState passes them through as they are.
     */
    private Dimension size;
    private Dimension minimumSize;
    private Dimension maximumSize;

    /**
     * Restores an obfuscated string constant.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with a mask chosen by its index modulo 5; the five masks repeat
        // in order and the result is interned.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 5) {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 45;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    protected DialogModel(final DialogManager dialogFactory,
                          final boolean resizable,
                          final boolean modal) {
        Validator.notNull(
                STRINGS[7], dialogFactory);
        this.dialogFactory = dialogFactory;
        this.resizable = resizable;
        this.modal = modal;
    }

    /**
     * Constructor.
     *
     * @param dialogFactory  The dialog factory.
     * @param defValue       The default selected button.
     * @param resizable      Whether the dialogue should be resizable.
     * @param yesValue       The id for the yes button.
     * @param attachedToEdit Flag passed to the dialog factory when the dialogue is shown.
     * @param buttonIds      The command names to appear in the buttons.
     */
    protected DialogModel(final DialogManager dialogFactory, final String defValue,
                          final boolean resizable, final String yesValue,
                          final boolean attachedToEdit, final String... buttonIds) {
        // Here the attachedToEdit flag becomes the modal flag that createDialog passes to the
        // manager.
        this(dialogFactory, resizable, attachedToEdit);
        Validator.notNull(
                STRINGS[0], yesValue);
        Validator.notNull(
                STRINGS[2], defValue);
        Validator.notEmpty(STRINGS[1],
                buttonIds);
        this.state.setYesButton(yesValue).setDefaultButton(defValue);
        // Every id is added, and each one equal to defValue ignoring case is flagged; with ids
        // "OK" and "CANCEL" and default "ok" only OK is flagged, while ids that all differ end in
        // an IllegalArgumentException with no message.
        boolean found = false;
        for (final String cmd : buttonIds) {
            final boolean flag = cmd
                    .equalsIgnoreCase(defValue);
            // Duplicate ids matching the default are each added and flagged.
            state.addButton(DialogButton.buttonForId(cmd), flag);
            if (!found && flag) {
                found = true;
            }
        }
        if (!found) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Opens a new dialogue.
     */
    @Override
    public void open() {
        // The current time in milliseconds serves as the dialog id, so ids are not unique for two
        // calls within the same millisecond.
        createDialog(System.currentTimeMillis());
    }

    @Override
    public ButtonStates getTemplateModel() {
        return state;
    }

    /**
     * Returns the dialogue provider.
     *
     * @return The dialogue provider.
     */
    protected DialogManager getDialogFactory() {
        return dialogFactory;
    }

    @Override
    public DialogFactory getState() {
        // A new factory chain is built per call, so later size changes show up in the next state.
        return new FramedDialogFactory(new SizedDialogFactory(
                new UndecoratedDialogFactory(resizable)
                , this, size, minimumSize, maximumSize));
    }

    @Override
    public TemplateModel getTemplateData() {
        return new StateTemplateModel(state);
    }

    /**
     * Returns the selected button.
     *
     * @return The selected button.
     */
    protected DialogButton getSelectedButton() {
        return selectedButton;
    }

    protected Dimension getMaximumSize() {
        return maximumSize;
    }

    protected Dimension getMinimumSize() {
        return minimumSize;
    }

    protected Dimension getSize() {
        return size;
    }

    @Override
    public WindowController getController() {
        return null;
    }

    protected boolean isResizable() {
        return resizable;
    }

    /**
     * Copies the first non-null dimension, then takes the smaller width and height of each later
     * one; 800x600 and 1024x500 give 800x500. Nulls are skipped, the arguments are never changed,
     * and all-null or no input returns null.
     */
    protected static Dimension minimumOf(final Dimension... dimensions) {
        Dimension dimension = null;
        for (Dimension element : dimensions) {
            if (element != null) {
                if (dimension == null) {
                    dimension = new Dimension(element);
                } else {
                    dimension.width = Math.min(dimension.width,
                            element.width);
                    dimension.height = Math.min(dimension.height,
                            element.height);
                }
            }
        }
        return dimension;
    }

    /**
     * Mirror of minimumOf with Math.max; 800x600 and 1024x500 give 1024x600, and all-null input
     * returns null.
     */
    protected static Dimension maximumOf(final Dimension... dimensions) {
        Dimension dimension = null;
        for (Dimension element : dimensions) {
            if (element != null) {
                if (dimension == null) {
                    dimension = new Dimension(element);
                } else {
                    dimension.width = Math.max(dimension.width,
                            element.width);
                    dimension.height = Math.max(dimension.height,
                            element.height);
                }
            }
        }
        return dimension;
    }

    @Override
    public DialogButton getDefaultButton() {
        return getButton(System.currentTimeMillis());
    }

    @Override
    public DialogButton getButton(final Long id) {
        // The returned button is only what optionSelected has stored by the time createDialog
        // returns.
        createDialog(id);
        return selectedButton;
    }

    protected JDialog createDialog(final Long id) {
        final JDialog dialog = dialogFactory.showDialog(this, id, modal);
        // A null dialog skips attachTo and is returned as it is.
        if (dialog != null) {
            attachTo(dialog);
        }
        return dialog;
    }

    @Override
    public void attachTo(final JDialog dialog) {
        //	Intentionally Left Blank
    }

    @Override
    public void optionSelected(final JButton button) {
        // A null button, such as a window close, is recorded as WINDOW_CLOSE and falls through to
        // closing.
        if (button == null) {
            selectedButton = DialogButton.WINDOW_CLOSE;
        } else {
            selectedButton = DialogButton.buttonForId(button
                    .getActionCommand());
        }
        // Minimize, maximize, restore and pin only print a message and return, leaving the dialog
        // open; every other button closes it by getTitle, so a subclass's title is the key.
        if (selectedButton == DialogButton.MINIMIZE) {
            System.out.println(STRINGS[5]);
            return;
        }
        if (selectedButton == DialogButton.MAXIMIZE) {
            System.out.println(STRINGS[4]);
            return;
        }
        if (selectedButton == DialogButton.RESTORE) {
            System.out.println(STRINGS[3]);
            return;
        }
        if (selectedButton == DialogButton.PIN) {
            System.out.println(STRINGS[6]);
            return;
        }
        // Close the dialogue.
        dialogFactory.closeDialog(getTitle());
    }

    public abstract void bindModel(T model);

    public void setMaximumSize(final Dimension maximumSize) {
        this.maximumSize = maximumSize;
    }

    public void setMinimumSize(final Dimension minimumSize) {
        this.minimumSize = minimumSize;
    }

    public void setSize(final Dimension size) {
        this.size = size;
    }

    /**
     * Clamps the resource size into the min and max range, max first and then min, so min wins
     * when they clash. With display 1280x1024, min 400x300, no max and size 1600x200, max becomes
     * 1280x1024, the clamp to max gives 1280x200 and the clamp to min gives 1280x300.
     */
    protected void applySizeConstraints(final Window windowResource) {
        final Dimension currentSize = new Dimension(dialogFactory.getDisplayArea()
                .getWidth(), dialogFactory.getDisplayArea().getHeight());
        final Dimension min = windowResource.getMinimumSize().getDimension(
                dialogFactory.getDisplayArea());
        final Dimension max = windowResource.getMaximumSize() == null ?
                currentSize : windowResource.getMaximumSize().getDimension(
                dialogFactory.getDisplayArea());
        // Size and maximum may be absent, but getMinimumSize is dereferenced without a null check,
        // so the resource must provide a minimum.
        final Dimension windowSize = windowResource.getSize() == null ? null :
                windowResource.getSize().getDimension(
                        dialogFactory.getDisplayArea());
        // Without a window size the current size is left as it was.
        if (windowSize != null) {
            setSize(DialogModel.maximumOf(min, DialogModel
                    .minimumOf(windowSize, max)));
        }
        setMinimumSize(min);
        setMaximumSize(max);
    }

    public void setTitle(final String title) {
        state.setTitle(title);
    }
}
