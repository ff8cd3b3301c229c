/*
 * Option dialog button that, when it becomes displayable, adds a RestoreButtonMouseListener to
 * itself and a DeiconifyLogger to its dialog's window listeners; the option panel registers it as
 * the restore button.
 */
package vue.exam.driver.ui.dialog;

import javax.swing.JDialog;

public final class WindowRestoreButton extends OptionDialogButton
{
    @Override
    public void addNotify()
    {
        super.addNotify();

        addMouseListener(new RestoreButtonMouseListener(this));

        final JDialog dialog = DialogFactory.getDialog(this);
        dialog.addWindowListener(new DeiconifyLogger(this));
    }

    @Override
    protected void register(OptionDialogPanel optionPanel)
    {
        optionPanel.registerWindowRestoreButton(this);
    }

    static final long serialVersionUID = 3608944075430132626L;
}
