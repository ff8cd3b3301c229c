/*
 * Builds an icon-only Swing button for a grid layout whose clicks run a task. The constructor
 * resolves three icon files against the application's base directory, registers a TaskAction as
 * the click listener and parses the grid position, and the getters expose the button, its action
 * and its cell.
 */
package vue.exam.testdrive;

import java.awt.Cursor;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

import vue.exam.core.state.Event;
import vue.exam.core.util.Task;
import vue.exam.testdrive.actions.ButtonAction;
import vue.exam.testdrive.actions.TaskAction;

public class ActionButton implements ScoreBarValue, GridCell {

    private final JButton button;
    private final ButtonAction action;
    private final int gridX;
    private final int gridY;

    public ActionButton(final String iconFileName,
            final String rolloverIconFileName,
            final String selectedIconFileName,
            final String x,
            final String y,
            final String actionString,
            final boolean actionSwitch,
            final boolean visibleByDefault) {
        super();

        boolean debug = Flags.enabled;

        this.button = new JButton();
        // The action wraps this same button and a new Task built from the action string and
        // switch, so each button owns its own task.
        this.action = new TaskAction(this.button, new Task(actionString, actionSwitch));
        // resolveFile throws if a name is null or empty, or if the file is missing or is a
        // directory, so one bad icon name aborts construction.
        this.button.setIcon(new ImageIcon(Application.getInstance().resolveFile(iconFileName).getAbsolutePath()));
        this.button.setRolloverIcon(new ImageIcon(Application.getInstance().resolveFile(rolloverIconFileName).getAbsolutePath()));
        this.button.setSelectedIcon(new ImageIcon(Application.getInstance().resolveFile(selectedIconFileName).getAbsolutePath()));
        // Pressing reuses the selected image, so three files cover four visual states.
        this.button.setPressedIcon(this.button.getSelectedIcon());
        this.button.addActionListener(this.action);
        // Border, opacity and content fill are all off, so only the icon images are drawn.
        this.button.setBorderPainted(false);
        this.button.setOpaque(false);
        this.button.setContentAreaFilled(false);
        this.button.setCursor(new Cursor(Cursor.HAND_CURSOR));
        this.button.setVisible(visibleByDefault);
        // parseInt throws NumberFormatException for text such as "" or "a"; "3" gives gridX 3.
        this.gridX = Integer.parseInt(x);
        this.gridY = Integer.parseInt(y);
        if (Event.counter != 0) {
            Flags.enabled = !debug;
        }
    }

    @Override
    public ButtonAction getAction() {
        return this.action;
    }

    @Override
    public JComponent getButton() {
        return this.button;
    }

    @Override
    public int getGridX() {
        return this.gridX;
    }

    @Override
    public int getGridY() {
        return this.gridY;
    }

}
