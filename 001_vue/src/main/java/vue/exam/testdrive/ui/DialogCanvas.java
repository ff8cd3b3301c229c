package vue.exam.testdrive.ui;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JDialog;

import vue.exam.testdrive.ScoreBarValue;

/**
 * A dialog of the launcher with panels of buttons; an exam started from it closes it first.
 */
public class DialogCanvas extends JDialog implements ScreenPanel {

    private static final long serialVersionUID = 1L;

    /**
     * @param owner the window that owns the dialog
     */
    public DialogCanvas(Frame owner) {
        super(owner);
        getContentPane().setLayout(new GridLayout(1, 0, 10, 0));
    }

    @Override
    public void setPanels(List<List<ScoreBarValue>> panels) {
        for (List<ScoreBarValue> buttons : panels) {
            getContentPane().add(FrameCanvas.createPanel(buttons));
        }
        pack();
    }

    /**
     * Closes the dialog.
     */
    public void close() {
        setVisible(false);
        dispose();
    }
}
