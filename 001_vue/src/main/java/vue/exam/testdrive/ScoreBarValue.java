package vue.exam.testdrive;

import javax.swing.JComponent;

import vue.exam.testdrive.actions.ButtonAction;

/**
 * A button of the launcher with the action it runs.
 */
public interface ScoreBarValue {

    /**
     * @return the action that the button runs
     */
    ButtonAction getAction();

    /**
     * @return the button
     */
    JComponent getButton();
}
