/*
 * Holds the comment text for the sequencer's current item, starting from that item's existing
 * text, and takes part in dialog state saving. When the area joins a component tree, addNotify
 * finds the enclosing OptionDialogPanel and RestorableDialog, attaches a CommentDialogListener to
 * the dialog and registers the area as one of the dialog's Restorables. The dialog then collects
 * getText() through saveToMemento and later puts it back through restoreFromMemento, so the
 * memento is always a String. The static string table must be filled before the constructor runs,
 * since the constructor reads it for its null checks.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.ui.swing.components.JTextAreaEx;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * A subclass of JTextAreaEx holding a comment on the current item; its text
 * can be saved to and restored from a memento.
 */
public class CommentTextArea extends JTextAreaEx implements Restorable {
    /** Name of item the comment is for */
    final String itemName;

    /**
     * The selected (and default) button is Save
     */
    DialogButton selection = DialogButton.SAVE;

    /** Transactional system instance */
    final PersistenceContext transactionalSystem;

    static final long serialVersionUID = 615604075211458430L;

    /**
     * A two-entry table filled once by the static initializer; entry 1 goes with the sequencer
     * check and entry 0 with the persistence context check.
     */
    private static final String[] strings;

    // Builds the string table.
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        // Each pass of this labelled loop turns one encoded string into an interned value and
        // stores it in the table. The first pass starts with state -1, takes the default branch,
        // stores at index 0 and moves on to index 1 with state 0. The second pass stores at index
        // 1, publishes the table and leaves the loop.
        decode: while (true) {
            int state = nextState;
            char[] source = encoded.toCharArray();
            int length = source.length;
            int pos = 0;
            int limit = length;
            char[] buffer = source;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    // Each character is XORed in place with one of five keys, chosen by its
                    // position modulo 5.
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 88;
                                break;
                            case 1:
                                key = 85;
                                break;
                            case 2:
                                key = 34;
                                break;
                            case 3:
                                key = 102;
                                break;
                            default:
                                key = 43;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    switch (state) {
                        case 0:
                            target[index] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
      * Construct a CommentTextArea from a sequencer, whose current item
      * supplies the name and any existing text, and a transactional system.
      *
      * @param sequencer A Sequencer instance
      * @param transactionalSystem A PersistenceContext instance
      */
    public CommentTextArea(
            final Sequencer sequencer,
            final PersistenceContext transactionalSystem) {
        // Both arguments are checked before use, because the next lines call into the sequencer
        // and keep the persistence context.
        Validator.notNull(strings[1], sequencer);
        Validator.notNull(strings[0], transactionalSystem);

        this.transactionalSystem = transactionalSystem;

        itemName = sequencer.getCurrentItem().getName();

        String text = sequencer.getCurrentItem().getText();

        // A null or empty item text leaves the area's initial text as it is.
        if( (text != null) && (text.length() > 0) ) {
            setText(text);
        }

        // An action that does nothing; the input map entry below points the Ctrl+Shift+O key
        // stroke at it.
        AbstractAction nullAction = new AbstractAction() {
            private static final long serialVersionUID = -578964140846308086L;

            @Override
            public void actionPerformed(ActionEvent e) {}

            @Override
            public Object clone() throws CloneNotSupportedException {
                return super.clone();
            }
         };

        // Swallow Ctrl+Shift+O in this text area
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_O,
            ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK), nullAction);
    }

    /* (non-Javadoc)
     * @see java.awt.Container#addNotify()
     */
    @Override
    public void addNotify() {
        // The superclass call comes first so that the area is attached before the ancestry lookups
        // below run.
        super.addNotify();

        OptionDialogPanel p = OptionDialogPanel.findPanelInAncestry(this);
        CommentDialogListener listener = new CommentDialogListener(this, p);
        RestorableDialog d = DialogLocator.findDialog(this);
        // Registering here adds this area's text to the array that RestorableDialog builds in
        // saveToMemento.
        d.addRestorable(this);
        d.addWindowListener(listener);
    }

    /* (non-Javadoc)
     * @see vue.exam.driver.ui.dialog.Restorable#restoreFromMemento(java.lang.Object)
     */
    @Override
    public void restoreFromMemento(Object memento) {
        // The memento is expected to be the String returned by saveToMemento; any other type fails
        // the cast with a ClassCastException.
        setText((String) memento);
    }

    /* (non-Javadoc)
     * @see vue.exam.driver.ui.dialog.Restorable#saveToMemento()
     */
    @Override
    public Object saveToMemento() {
        return getText();
    }
}
