package vue.exam.testdrive.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import vue.exam.testdrive.Application;
import vue.exam.testdrive.GridCell;
import vue.exam.testdrive.ScoreBarValue;

/**
 * The main window of the launcher: the application's title text above its panels,
 * its footer text below. Closing it ends the application.
 */
public class FrameCanvas extends JFrame implements ScreenPanel {

    private static final long serialVersionUID = 1L;

    private final JPanel panels = new JPanel(new GridLayout(1, 0, 10, 0));

    public FrameCanvas() {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                Application.exit();
            }
        });
    }

    @Override
    public void setPanels(List<List<ScoreBarValue>> panels) {
        for (List<ScoreBarValue> buttons : panels) {
            this.panels.add(createPanel(buttons));
        }
    }

    /**
     * Shows the window with the application's name, title and footer text, centred on the screen.
     */
    public void open() {
        Application application = Application.getInstance();
        setTitle(application.getName());
        Container content = getContentPane();
        content.setLayout(new BorderLayout(0, 10));
        content.add(new JLabel(application.getTitleText(), SwingConstants.CENTER), BorderLayout.NORTH);
        content.add(this.panels, BorderLayout.CENTER);
        content.add(new JLabel(application.getFooterText(), SwingConstants.CENTER), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * @param buttons buttons that are also {@link GridCell}s
     * @return a panel with each button in its grid cell
     */
    static JPanel createPanel(List<ScoreBarValue> buttons) {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEtchedBorder());
        for (ScoreBarValue button : buttons) {
            GridCell cell = (GridCell) button;
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = cell.getGridX();
            constraints.gridy = cell.getGridY();
            constraints.insets = new Insets(5, 5, 5, 5);
            panel.add(button.getButton(), constraints);
        }
        return panel;
    }
}
