package vue.exam.driver.ui.dialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

/**
 * A dialog whose state can be saved to and restored from a memento, made of
 * the mementos of its registered Restorables.
 */
public class RestorableDialog extends JDialog implements Restorable {
    /**
     * List of Restorables. A List of Restorables - Each component obj that
     * needs to be maintained over removal/addition of a dialog.
     */
    private List<Restorable> restorables = new ArrayList<Restorable>();

    static final long serialVersionUID = -841218082955467236L;

    public static int guard;

    public static int flowMode;

    /* (non-Javadoc)
     * @see java.awt.Dialog#Dialog(java.awt.Frame, boolean)
     */
    protected RestorableDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    /**
     * Instantiates a new RestorableDialog.
     */
    protected RestorableDialog() {}

    /* (non-Javadoc)
     * @see java.awt.Dialog#Dialog(java.awt.Dialog, boolean)
     */
    protected RestorableDialog (Dialog owner, boolean modal) {
        super(owner, modal);
    }

    /**
     * Check if the dialog has any restorables.
     *
     * @return true if the dialog has restorables
     */
    boolean hasRestorableState() {
        return restorables.size() > 0;
    }

    /* (non-Javadoc)
     * @see vue.exam.driver.ui.dialog.Restorable#restoreFromMemento(java.lang.Object)
     */
    @Override
    public void restoreFromMemento (final Object memento) {
        Object[] mementoArr = (Object[]) memento;

        for (int i=0; i<mementoArr.length;i++) {
            (restorables.get(i)).restoreFromMemento(mementoArr[i]);

        }
    }

    /* (non-Javadoc)
     * @see vue.exam.driver.ui.dialog.Restorable#saveToMemento()
     */
    @Override
    public Object saveToMemento() {
        Object[] mementoArr = new Object[restorables.size()];

        for (int i=0; i<mementoArr.length; i++) {
            mementoArr[i] = (restorables.get(i)).saveToMemento();
        }

        return mementoArr;
    }

    /**
     * Adds a Restorable object. Each Restorable is expected to control some UI
     * component, for instance a JTextArea or JTextField.
     *
     * @param restorable a Restorable object
     */
    public void addRestorable(final Restorable restorable) {
        restorables.add(restorable);
    }
}
