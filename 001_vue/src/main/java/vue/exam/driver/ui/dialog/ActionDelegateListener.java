/*
 * Forwards each action event a button fires, unchanged, to the wrapped Swing action.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/** Passes a button's action events to an action. */
final class ActionDelegateListener implements ActionListener {

    final Action action;

    ActionDelegateListener(final Action action) {
        this.action = action;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Passing the event itself keeps the button as the source the action sees.
        action.actionPerformed(e);
    }
}
