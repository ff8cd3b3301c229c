/*
 * Turns a message into a DialogModel for a dialog that shows its text beside an optional icon over
 * a row of option buttons. Every create overload ends in the four-argument one, which checks its
 * arguments and builds a private MessageModel; the defaults are a warning icon with only OK, or an
 * information icon for createMessage. Each MessageModel is at once the dialog's model, its window
 * factory and the listener of its options: asking it for a button shows it through the
 * DialogManager, and choosing an option records the button and closes it.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import freemarker.template.TemplateModel;

import vue.exam.core.resource.Message;
import vue.exam.core.ui.OptionSelectedListener;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.windows.WindowController;
import vue.exam.driver.ui.generation.TemplateType;
import vue.exam.driver.ui.generation.templating.model.ButtonStates;

/**
 * Makes the models of the delivery's message dialogs: a message with an icon
 * and option buttons, shown modally; the model's button is the option chosen.
 */
public class MessageDialogFactoryImpl implements MessageDialogFactory {

    /** The icon a message dialog shows beside its text. */
    public enum IconStyle {
        NONE(null),
        INFORMATION("OptionPane.informationIcon"), //$NON-NLS-1$
        WARNING("OptionPane.warningIcon"), //$NON-NLS-1$
        ERROR("OptionPane.errorIcon"); //$NON-NLS-1$

        private final String iconKey;

        private IconStyle(final String iconKey) {
            this.iconKey = iconKey;
        }

        Icon getIcon() {
            // NONE has a null key, so it yields no icon; the other keys are looked up in the
            // current look and feel, which can also return null when it has no icon under that
            // key.
            return iconKey == null ? null : UIManager.getIcon(iconKey);
        }
    }

    /** The option buttons of a message dialog. */
    public enum AvailableButtons {
        OK(DialogButton.OK),
        OK_CANCEL(DialogButton.OK, DialogButton.CANCEL),
        YES_NO(DialogButton.YES, DialogButton.NO);

        private final DialogButton[] buttons;

        private AvailableButtons(final DialogButton... buttons) {
            this.buttons = buttons;
        }
    }

    private final DialogManager manager;

    private final LookAndFeelController lookAndFeel;

    /**
     * @param manager shows the dialogs
     * @param lookAndFeel the look and feel of the dialogs
     */
    public MessageDialogFactoryImpl(final DialogManager manager, final LookAndFeelController lookAndFeel) {
        Validator.notNull("manager", manager); //$NON-NLS-1$
        Validator.notNull("lookAndFeel", lookAndFeel); //$NON-NLS-1$
        this.manager = manager;
        this.lookAndFeel = lookAndFeel;
    }

    @Override
    public DialogModel create(final String text) {
        return create(text, false);
    }

    @Override
    public DialogModel create(final String text, final boolean noActions) {
        // Wraps the bare text in a Message, so plain strings take the same path as message items.
        return create(new Message("", text), noActions); //$NON-NLS-1$
    }

    @Override
    public DialogModel create(final Message item) {
        return create(item, false);
    }

    @Override
    public DialogModel create(final Message item, final boolean noActions) {
        // Without a style or buttons given, a message is a warning with a single OK button.
        return create(item, IconStyle.WARNING, AvailableButtons.OK, noActions);
    }

    @Override
    public DialogModel createMessage(final Message item) {
        return create(item, IconStyle.INFORMATION, AvailableButtons.OK, false);
    }

    @Override
    public DialogModel create(final Message item, final IconStyle iconStyle,
            final AvailableButtons availableButtons) {
        return create(item, iconStyle, availableButtons, false);
    }

    @Override
    public DialogModel create(final Message item, final IconStyle iconStyle,
            final AvailableButtons availableButtons, final boolean noActions) {
        Validator.notNull("item", item); //$NON-NLS-1$
        Validator.notNull("iconStyle", iconStyle); //$NON-NLS-1$
        Validator.notNull("availableButtons", availableButtons); //$NON-NLS-1$
        // noActions swaps the buttons for an empty array; with no buttons the model shows its
        // dialog non-modal and builds an empty option row.
        return new MessageModel(item, iconStyle, noActions ? new DialogButton[0] : availableButtons.buttons);
    }

    /** The model of one message dialog; it builds its window itself, without a template. */
    private final class MessageModel implements DialogModel, DialogFactory, OptionSelectedListener {

        private final Message message;

        private final IconStyle iconStyle;

        private final DialogButton[] buttons;

        /**
         * Null until an option is chosen; optionSelected sets it and getButton returns it.
         */
        private DialogButton selected;

        private boolean visible;

        MessageModel(final Message message, final IconStyle iconStyle, final DialogButton[] buttons) {
            this.message = message;
            this.iconStyle = iconStyle;
            // Copies the array, so this model never shares the enum constant's array.
            this.buttons = buttons.clone();
        }

        @Override
        public String getTitle() {
            return message.getTitle();
        }

        @Override
        public TemplateModel getTemplateData() {
            return null;
        }

        @Override
        public TemplateType getTemplateType() {
            return null;
        }

        @Override
        public WindowController getController() {
            return null;
        }

        @Override
        public DialogButton getDefaultButton() {
            // Uses the current time in milliseconds as the id handed to the manager.
            return getButton(Long.valueOf(System.currentTimeMillis()));
        }

        @Override
        public DialogButton getButton(final Long id) {
            visible = true;
            // The third argument, like the window's modality, is true only when there are buttons.
            // The result is selected as it stands when showDialog returns, null if nothing was
            // chosen by then.
            manager.showDialog(this, id, buttons.length > 0);
            return selected;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        @Override
        public void open() {
            getDefaultButton();
        }

        @Override
        public void attachTo(final JDialog dialog) {
        }

        @Override
        public DialogFactory getState() {
            // The model is its own factory: its window comes from create below, and template data,
            // type and controller are all null.
            return this;
        }

        @Override
        public ButtonStates getTemplateModel() {
            final ButtonStates states = new ButtonStates();
            // Only the first button gets true; with OK_CANCEL, OK gets true and CANCEL false.
            for (int index = 0; index < buttons.length; index++) {
                states.addButton(buttons[index], index == 0);
            }
            states.setTitle(getTitle());
            return states;
        }

        @Override
        public void close() {
            visible = false;
            manager.closeDialog(getTitle());
        }

        @Override
        public void optionSelected(final JButton button) {
            // A null button means the window was closed, mapped to WINDOW_CLOSE; otherwise the
            // action command, set in create to the lower-case DialogButton name (e.g. "cancel"),
            // is turned back into its DialogButton.
            selected = button == null ? DialogButton.WINDOW_CLOSE : DialogButton.buttonForId(button.getActionCommand());
            // Any choice, closing the window included, closes the dialog at once.
            close();
        }

        @Override
        public RestorableDialog create(final JFrame root, final Container libraryContainer,
                final DialogManager dialogManager) {
            // No resources are passed; the dialog is modal only when there are option buttons.
            final MessageDialog dialog = new MessageDialog(root, lookAndFeel, null, buttons.length > 0);
            // LEADING puts the icon on the side where text starts, so it follows the dialog's
            // component orientation.
            final JLabel text = new JLabel(message.getText(), iconStyle.getIcon(), JLabel.LEADING);
            text.setFont(lookAndFeel.getFont(LookAndFeelController.FontCategory.MESSAGE));
            text.setForeground(lookAndFeel.getForegroundColor());
            final OptionDialogPanel options = new OptionDialogPanel();
            options.setOpaque(false);
            for (final DialogButton button : buttons) {
                final OptionDialogButton optionButton = new OptionDialogButton();
                optionButton.setActionCommand(button.name().toLowerCase());
                optionButton.setText(button.name());
                options.add(optionButton);
            }
            final JPanel content = new JPanel(new BorderLayout());
            content.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
            content.setBackground(lookAndFeel.getBackgroundColor());
            content.add(text, BorderLayout.CENTER);
            content.add(options, BorderLayout.SOUTH);
            dialog.setContentPane(content);
            // Packing first gives the dialog its final size, so setLocationRelativeTo centres that
            // size over root, or on the screen when root is null.
            dialog.pack();
            dialog.setLocationRelativeTo(root);
            return dialog;
        }
    }
}
