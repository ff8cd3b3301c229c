/*
 * Forwards each action event from a panel component's button to that component's activate method,
 * so pressing the button activates the component.
 */
package vue.exam.driver.ui.frame.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Activates a panel component when its button is pressed.
 */
final class PanelComponentActionListener implements ActionListener
{
    /**
     * The component that receives every press.
     */
    final AbstractPanelComponent owner;

    PanelComponentActionListener(final AbstractPanelComponent owner, final PrivateAccessToken token)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        // Nothing from the event is read, so every press activates the component the same way.
        owner.activate();
    }
}
