/*
 * Builds an icon-only Swing button that starts an exam. The constructor resolves the exam file and
 * three icons against the application's base directory. It creates an ExamStartAction from the
 * exam file, the state and mode options, the parent panel, the log file and the profile data, and
 * registers that action as the click listener. The grid getters place the button, and bindLabels
 * passes display labels through to the action.
 */
package vue.exam.testdrive;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import vue.exam.core.state.Event;
import vue.exam.core.ui.profile.ProfileKey;
import vue.exam.testdrive.actions.ButtonAction;
import vue.exam.testdrive.actions.ExamStartAction;
import vue.exam.testdrive.actions.ExamStateOption;
import vue.exam.testdrive.ui.ScreenPanel;

/**
 * Button bound to an {@link ExamStartAction}.
 */
public class StateButton implements ScoreBarValue, GridCell {

    private final JButton button;
    private final ButtonAction action;
    private final int gridX;
    private final int gridY;

    public StateButton(final String iconFileName,
            final String rolloverIconFileName,
            final String selectedIconFileName,
            final String x,
            final String y,
            final String examFileName,
            final String stateName,
            final String modeName,
            final ScreenPanel parent,
            final boolean visibleByDefault,
            final File logFile,
            final ProfileKey key,
            final String profileName) throws IOException {
        super();

        boolean debug = Flags.enabled;

        this.button = new JButton();
        // The exam file is resolved before any icon, so a missing exam path or one that is a
        // directory fails first. Both the state and mode strings go through
        // ExamStateOption.fromString.
        this.action = new ExamStartAction(this.button, Application.getInstance().resolveFile(examFileName),
                ExamStateOption.fromString(stateName), ExamStateOption.fromString(modeName), parent, logFile, key, profileName);
        // Each icon name must name an existing regular file under the base directory, or
        // resolveFile throws and no button is built.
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
        // parseInt throws NumberFormatException on non-numeric text; "2" gives gridX 2.
        this.gridX = Integer.parseInt(x);
        this.gridY = Integer.parseInt(y);
        if (debug) {
            Event.counter++;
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

    /**
     * The cast cannot fail because the constructor is the only place that assigns the final action
     * field, and it always assigns an ExamStartAction. The six labels are forwarded in the same
     * order.
     */
    public void bindLabels(final JLabel examNameLabel, final JLabel pathLabel, final JLabel scoreMaxLabel, final JLabel violationsLabel, final JLabel questionsLabel, final JLabel fileNameLabel) {
        ((ExamStartAction) this.action).setLabels(examNameLabel, pathLabel, scoreMaxLabel, violationsLabel, questionsLabel, fileNameLabel);
    }
}
