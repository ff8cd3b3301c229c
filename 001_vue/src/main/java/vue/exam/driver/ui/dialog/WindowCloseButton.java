/*
 * Option dialog button that, when it becomes displayable, adds a HoverCursorListener to itself and
 * gives a MouseListenerRemover for it to its dialog's window listeners; the option panel registers
 * it as the window-close button.
 */
package vue.exam.driver.ui.dialog;

import javax.swing.JDialog;

public final class WindowCloseButton extends OptionDialogButton
{
    @Override
    public void addNotify()
    {
        super.addNotify();

        // The same mouse listener is also handed to the dialog's window listener.
        final HoverCursorListener mouseListener = new HoverCursorListener(this);
        addMouseListener(mouseListener);

        final JDialog dialog = DialogFactory.getDialog(this);

        dialog.addWindowListener(new MouseListenerRemover(this, dialog, mouseListener));
    }

    @Override
    protected void register(OptionDialogPanel optionPanel)
    {
        optionPanel.registerWindowCloseButton(this);
    }

    static final long serialVersionUID = 588939106616445624L;
}
