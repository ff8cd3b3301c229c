package vue.exam.driver.ui.dialog;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Finds the dialog a component of a dialog template sits in.
 */
public final class DialogLocator {

    private DialogLocator() {
    }

    /**
     * @param component a component in a dialog
     * @return the dialog, <code>null</code> if the component is not in a restorable dialog
     */
    public static RestorableDialog findDialog(final Component component) {
        return (RestorableDialog) SwingUtilities.getAncestorOfClass(RestorableDialog.class, component);
    }

    /** Same as {@link #findDialog(Component)}. */
    public static RestorableDialog findRestorableDialog(final Component component) {
        return findDialog(component);
    }

    /** Same as {@link #findDialog(Component)}. */
    public static RestorableDialog locate(final Component component) {
        return findDialog(component);
    }

    /**
     * @param component a component
     * @return the window the component sits in
     */
    public static Window getWindow(final Component component) {
        return SwingUtilities.getWindowAncestor(component);
    }
}
