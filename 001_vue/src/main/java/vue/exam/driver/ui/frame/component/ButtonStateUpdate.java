package vue.exam.driver.ui.frame.component;

import javax.swing.AbstractButton;

/**
 * Shows the item ordinal label's text on its button: the button is shown
 * while there is a text, and shows the text while expanded.
 */
final class ButtonStateUpdate implements Runnable
{
    private final AbstractButton button;

    private final boolean expanded;

    private final String text;

    ButtonStateUpdate(final AbstractButton button, final boolean expanded, final String text,
            final PrivateAccessToken token)
    {
        this.button = button;
        this.expanded = expanded;
        this.text = text;
    }

    @Override
    public void run()
    {
        button.setText(expanded ? text : "");
        button.setVisible(text.length() != 0);
    }
}
