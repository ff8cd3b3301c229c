package vue.exam.testdrive.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import vue.exam.testdrive.Application;

/**
 * The action of a launcher button: when the button is pressed, {@link #run()} runs
 * in a thread of its own, so that a long action does not block the user interface.
 */
public abstract class ButtonAction implements ActionListener, Runnable {

    /** the button that activates the action */
    protected AbstractButton button;

    @Override
    public void actionPerformed(ActionEvent e) {
        Application.runInThread(this);
    }
}
