package vue.exam.testdrive.actions;

import com.dorlera.util.FileUtil;

import java.io.File;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.ui.profile.ProfileKey;
import vue.exam.driver.ui.dialog.StatusDialog;
import vue.exam.testdrive.Application;
import vue.exam.testdrive.ui.BaseCanvas;
import vue.exam.testdrive.ui.DialogCanvas;

/**
 * The action associated with a button that starts an exam.
 */
public class ExamStartAction extends ButtonAction {

    private static final Category logger = Logger.getLogger(ExamStartAction.class);

    /* Strings are stored XOR-encoded and decoded when the class loads. */
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    private final File examFile;
    private final File stateFile;
    private final File resultFile;
    private final File sourceFile;
    private final String examName;
    private final ExamStateOption finalOption;
    private final ExamStateOption confirmOption;
    private JLabel pendingLabel;
    private JLabel missingLabel;
    private JLabel savedLabel;
    private JLabel newLabel;
    private JLabel idleLabel;
    private JLabel doneLabel;
    private final DialogCanvas canvas;
    private final ProfileKey profile;
    boolean labelsReady;

    /**
     * @param  button          the button that activates the Action
     * @param  examFile        the exam file
     * @param  finalOption     the option for dealing with the state file after the exam
     * @param  confirmOption   the option for dealing with the state file before the exam
     * @param  canvas          the dialog canvas to close before running
     * @param  sourceFile      the source file to operate on
     * @param  profile         the profile passed to the exam, may be <code>null</code>
     * @param  examName        the name of the exam
     * @throws java.io.IOException
     */
    public ExamStartAction(AbstractButton button, File examFile, ExamStateOption finalOption, ExamStateOption confirmOption, BaseCanvas canvas, File sourceFile, ProfileKey profile, String examName) throws IOException {
        this.button = button;
        this.examFile = examFile;
        this.examName = examName;
        this.finalOption = finalOption;
        this.confirmOption = confirmOption;
        this.canvas = canvas instanceof DialogCanvas ? (DialogCanvas) canvas : null;
        this.sourceFile = sourceFile;
        this.profile = profile;
        stateFile = FileUtil.substituteExtension(examFile, strings[1]).getCanonicalFile();
        resultFile = FileUtil.substituteExtension(examFile, strings[0]).getCanonicalFile();

        button.addMouseListener(new HoverListener(this));
    }

    /**
     * Checks whether the associated result file exists.
     *
     * @return  <code>true</code> if result file is present
     */
    public boolean hasResultFile() {
        return resultFile.exists();
    }

    private void hideLabels() {
        pendingLabel.setVisible(false);
        idleLabel.setVisible(false);
        missingLabel.setVisible(false);
        newLabel.setVisible(false);
        savedLabel.setVisible(false);
        doneLabel.setVisible(false);
    }
    
    public boolean isStateMissing() {
        return !stateFile.exists();
    }
    

    /**
     * Starts an exam.
     */
    @Override
    public void run() {

        /* Deletes the state file if the examination option is set to
         * confirm and the user answers no. */
        if (ExamStateOption.OPTIONAL.equals(confirmOption)) {
            if (!isStateMissing()) {
                int result = JOptionPane.showConfirmDialog(Application.getInstance().getMainWindow(), Application.getInstance().getStartConfirmMessage(), strings[3], JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.NO_OPTION) stateFile.delete();    // delete the state file if selected
            }
        }

        /* Deletes the state file if the examination option is set
         * to never save. */
        if (ExamStateOption.NEVER.equals(confirmOption)) {
            stateFile.delete();
        }

        /* Close the property dialog (if possible). */
        if (canvas != null) {
            canvas.close();
        }

        /* Close the driver window. */
        Application.getInstance().getMainWindow().setVisible(false);

        StatusDialog dialog = new StatusDialog(strings[2], null, true);

        /* Show the status dialog while the exam runs. */
        SwingUtilities.invokeLater(new ShowDialogTask(this, dialog));

        runCommand();

        SwingUtilities.invokeLater(new CloseDialogTask(this, dialog));
    }

    /**
     * Sets the labels that show the state of the exam next to
     * this action's button.
     */
    public void setLabels(JLabel pendingLabel, JLabel idleLabel,
                    JLabel missingLabel, JLabel newLabel, JLabel savedLabel,
                    JLabel doneLabel) {

        this.pendingLabel = pendingLabel;
        this.idleLabel = idleLabel;
        this.missingLabel = missingLabel;
        this.newLabel = newLabel;
        this.savedLabel = savedLabel;
        this.doneLabel = doneLabel;

        /* Show labels for the current state. */
        showSavedState();
        labelsReady = true;
    }


    /**
     * Shows the label for the exam's current files while the
     * button is hovered.
     */
    final void showNewState() {
        hideLabels();

        /* Exam has been saved earlier. */
        if (!isStateMissing())     newLabel.setVisible(true);
        else if (hasResultFile())   doneLabel.setVisible(true);
        else                        idleLabel.setVisible(true);

    }

    
    
    final void showSavedState() {

        hideLabels();

        /* Exam has been saved earlier. */
        if (!isStateMissing())     missingLabel.setVisible(true);
        else if (hasResultFile())   savedLabel.setVisible(true);
        else                        pendingLabel.setVisible(true);

    }
    
    private void runCommand() {
        /* Run the exam as a separate process and wait for it. */
        try {
            ProcessRunner runner = new ProcessRunner();
            runner.setExecutable(System.getProperty(strings[8]) + File.separator + strings[4]);
            runner.addArgument(strings[12]);
            runner.addArgument(strings[18]);

            String property = System.getProperty(strings[10]);
            if (property != null) {
                runner.addArgument(strings[13] + property);
            }

            runner.addArgument(strings[15]);
            runner.addArgument(System.getProperty(strings[16]));
            runner.addArgument(strings[17]);
            runner.addArgument(strings[6] + sourceFile.getCanonicalPath());
            runner.addArgument(strings[7] + resultFile.getCanonicalPath());
            runner.addArgument(strings[14] + stateFile.getCanonicalPath());
            runner.addArgument(strings[5] + examName);
            if (profile != null && new File(profile.getName()).exists()) {
                if (profile.getValue().length() > 0) {
                    runner.addArgument(strings[9] + profile.getName() + ';' + profile.getValue());
                }
            }
            runner.addArgument(examFile.getCanonicalPath());
            runner.execute();

            /* Show the driver window again. */
            Application.getInstance().getMainWindow().setVisible(true);

            /* Deletes the state file if the examination option is set
             * to confirm and the user answers no. */
            if (ExamStateOption.OPTIONAL.equals(finalOption)) {
                int result = JOptionPane.showConfirmDialog(Application.getInstance().getMainWindow(), Application.getInstance().getEndConfirmMessage(), strings[11], JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.NO_OPTION) stateFile.delete();    // delete the state file if selected
            }

            /* Deletes the state file if the examination option is set
             * to never save. */
            if (ExamStateOption.NEVER.equals(finalOption)) {
                stateFile.delete();
            }

        } catch (Exception x) {
            logger.error(x);

            /* Show the driver window again. */
            Application.getInstance().getMainWindow().setVisible(true);
        }

        /* Update the label that indicates the state of the examination. */
        if (labelsReady) showSavedState();



    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
