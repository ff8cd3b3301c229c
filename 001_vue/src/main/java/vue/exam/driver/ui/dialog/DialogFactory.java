package vue.exam.driver.ui.dialog;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Makes the window of a dialog around its rendered template. Factories wrap one
 * another, each adding one aspect (decoration, size, position, listeners).
 */
public interface DialogFactory {

    /**
     * @param root the delivery's frame, the dialog's owner
     * @param libraryContainer the container the dialog's template rendered into
     * @param manager the manager that shows the dialog
     * @return the dialog, not shown yet
     */
    RestorableDialog create(JFrame root, Container libraryContainer, DialogManager manager);

    /**
     * @param component a component in a dialog
     * @return the dialog the component sits in, <code>null</code> if none
     */
    static JDialog getDialog(final Component component) {
        return (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, component);
    }
}
