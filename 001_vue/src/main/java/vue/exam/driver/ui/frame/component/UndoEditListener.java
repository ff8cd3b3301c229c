package vue.exam.driver.ui.frame.component;

import javax.swing.AbstractButton;

/**
 * Hides the time remaining button when there is no time to show.
 */
final class UndoEditListener implements Runnable
{
    private final AbstractButton button;

    UndoEditListener(final AbstractButton button, final PrivateAccessToken token)
    {
        this.button = button;
    }

    @Override
    public void run()
    {
        button.setText("");
        button.setVisible(false);
    }
}
