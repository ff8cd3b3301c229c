/*
 * On the Swing event thread, imports the string "new" into a JTextPaneEx that holds an
 * EssayDocument and uses an EssayTransferHandler built with true. importData must accept the data,
 * and the selected text must be replaced.
 */
package vue.exam.driver.ui.components.essay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.datatransfer.StringSelection;

import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.Test;

import vue.exam.core.ui.swing.components.JTextPaneEx;

/**
 * Pasting into an essay puts the clipboard's text in place of the selection.
 */
public class EssayTransferHandlerTest {

    @Test
    public void plainTextPastedOverASelectionReplacesIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final JTextPaneEx pane = new JTextPaneEx();
            pane.setDocument(new EssayDocument());
            pane.setTransferHandler(new EssayTransferHandler(true));
            pane.setText("old text");
            // Selects offsets 0 to 3, the word "old", so only that word is replaced and " text"
            // stays.
            pane.select(0, 3);
            assertTrue(pane.getTransferHandler().importData(
                    new TransferHandler.TransferSupport(pane, new StringSelection("new"))));
            assertEquals("new text", pane.getText());
        });
    }
}
