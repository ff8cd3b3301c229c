package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.util.Date;

import javax.swing.InputMap;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import vue.exam.core.ui.swing.components.JButtonEx;

/**
 * This JButton subclass registers itself with an OptionDialogPanel when the
 * button is added to the hierarchy.
 *
 * An OptionDialogButton can either be a "default" button or a non-default
 * button. When the OptionDialogButton is created, the registration is delayed
 * until the time in which the button is added to the panel hierarchy. At this
 * time, the enclosing <code>OptionDialogPanel</code> is looked up in the
 * ancestry.
 */
public class OptionDialogButton extends JButtonEx {
    /* Button is either a default or non-default button */
    private boolean isDefault;

    private Date creationTime = new Date();

    static final long serialVersionUID = -2662736546609981400L;
    private static final String[] strings;

    // Builds the string table.
    static {
        String[] decoded = new String[5];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextState = -1;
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
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 10;
                                break;
                            case 1:
                                key = 3;
                                break;
                            case 2:
                                key = 84;
                                break;
                            case 3:
                                key = 37;
                                break;
                            default:
                                key = 116;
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
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextState = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextState = 3;
                            continue decode;
                        case 3:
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
     * Constructs an OptionDialogButton and binds two key strokes to the same
     * input map action.
     */
    public OptionDialogButton() {
        KeyStroke firstStroke = KeyStroke.getKeyStroke(strings[4]);
        KeyStroke secondStroke = KeyStroke.getKeyStroke(strings[2]);
        InputMap map = getInputMap();

        map.put(firstStroke, strings[3]);
        map.put(secondStroke, strings[3]);
    }

    /* (non-Javadoc)
     * @see java.awt.Container#addNotify()
     */
    @Override
    public void addNotify() {
        super.addNotify();

        OptionDialogPanel p = OptionDialogPanel.findPanelInAncestry(this);

        if (p == null) {
            throw new IllegalStateException(strings[0]);
        }

        register(p);
    }

    /**
     * Registers this button to a parent's OptionPanel. If this button is
     * default, register it with as the panels default button. If the button is
     * not registered as a default button, it is registered as a regular button.
     *
     * @param panel An OptionPane
     */
    protected void register(final OptionDialogPanel panel) {
        Validator.notNull(strings[1], panel);

        if (isDefault) {
            panel.registerDefaultButton(this);
            requestFocusInWindow();

            ButtonFocusListener focusListener = new ButtonFocusListener(this);
            panel.addFocusListener(focusListener);

            JDialog dialog = DialogLocator.findDialog(this);
            dialog.addWindowListener(
                new OptionButtonCleanupListener(this, panel, focusListener, dialog));

            return;
        }

        panel.registerButton(this);
    }

    /**
     * Marks this button as a default button. Implementation of this class
     * should invoke this method in the constructor, invoking it with a true
     * will cause the implementation of the button to be treated as a default
     * button.
     *
     * @param isDefault if button if default
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
