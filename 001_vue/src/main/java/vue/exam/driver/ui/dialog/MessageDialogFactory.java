package vue.exam.driver.ui.dialog;

import vue.exam.core.resource.Message;

/**
 * Factory creating the models of message dialogs.
 */

public interface MessageDialogFactory {
    public DialogModel create(final String text);

    public DialogModel create(final String text, final boolean noActions);

    public DialogModel create(final Message item);

    public DialogModel create(final Message item, final boolean noActions);

    public DialogModel createMessage(final Message item);

    /**
     * Creates a dialog model for the message specified.
     * 
     * @param item
     *            The message to display.
     * @param iconStyle
     *            The style of icon to use.
     * @param availableButtons
     *            The buttons available to the user.
     * @param noActions
     *            The additional flag passed on to the dialog.
     */
    public DialogModel create(final Message item, final MessageDialogFactoryImpl.IconStyle iconStyle,
	final MessageDialogFactoryImpl.AvailableButtons availableButtons, final boolean noActions);

    /**
     * Creates a dialog model for the message specified.
     * 
     * @param item
     *            The message to display.
     * @param iconStyle
     *            The style of icon to use.
     * @param availableButtons
     *            The buttons available to the user.
     */
    public DialogModel create(final Message item, final MessageDialogFactoryImpl.IconStyle iconStyle,
	final MessageDialogFactoryImpl.AvailableButtons availableButtons);
}
