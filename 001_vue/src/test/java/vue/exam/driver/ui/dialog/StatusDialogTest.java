package vue.exam.driver.ui.dialog;

import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Test;

import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * A status dialog asked to be non-modal leaves its caller running while it is shown.
 */
public class StatusDialogTest {

    private final StatusDialog dialog = new StatusDialog((LookAndFeelController) null, null, "Saving", null, false);

    @After
    public void closeDialog() throws Exception {
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test
    public void aNonModalStatusDialogDoesNotBlockTheCallerShowingIt() throws Exception {
        final boolean[] showingWhenReturned = new boolean[1];
        // closes the dialog should showing it block, so that the test ends
        final Timer guard = new Timer(2000, event -> dialog.dispose());
        guard.setRepeats(false);
        SwingUtilities.invokeAndWait(() -> {
            guard.start();
            dialog.setVisible(true);
            showingWhenReturned[0] = dialog.isShowing();
            guard.stop();
        });
        assertTrue(showingWhenReturned[0]);
    }
}
