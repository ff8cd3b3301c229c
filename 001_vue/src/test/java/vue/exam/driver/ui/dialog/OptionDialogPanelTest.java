package vue.exam.driver.ui.dialog;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The window close button of an option panel tells the option listeners once per press, however
 * often its dialog has been shown.
 */
public class OptionDialogPanelTest {

    @Test
    public void closeButtonNotifiesOncePerPressAfterTheDialogIsShownAgain() throws Exception {
        final AtomicInteger closes = new AtomicInteger();
        SwingUtilities.invokeAndWait(() -> {
            final JDialog dialog = new JDialog();
            final OptionDialogPanel panel = new OptionDialogPanel();
            final WindowCloseButton button = new WindowCloseButton();
            panel.add(button);
            dialog.getContentPane().add(panel);
            panel.addOptionSelectedListener(option -> closes.incrementAndGet());
            dialog.pack();
            dialog.dispose();
            dialog.pack();
            button.doClick();
            dialog.dispose();
        });
        assertEquals(1, closes.get());
    }
}
