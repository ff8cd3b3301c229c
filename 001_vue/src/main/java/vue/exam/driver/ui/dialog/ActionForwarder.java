/*
 * Adapts a Swing Action to a plain ActionListener: each event received is handed unchanged to the
 * wrapped action's actionPerformed.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/** Forwards action events to the wrapped action. */
final class ActionForwarder implements ActionListener
{

    private final Action action;

    ActionForwarder(Action action)
    {
        this.action = action;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        action.actionPerformed(actionevent);
    }
}
