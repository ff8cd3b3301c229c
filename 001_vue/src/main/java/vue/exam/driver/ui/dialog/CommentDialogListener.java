/*
 * Watches a comment dialog's window and its option panel. Opening the window subscribes this
 * object to the panel, and each button pick is recorded on the text area as a DialogButton.
 * Closing the window starts a background save of the area's text, but only when the recorded
 * choice was SAVE, and then unsubscribes from both the panel and the window. One instance
 * therefore serves a single open-close cycle, and choices are only recorded after windowOpened has
 * run.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

import vue.exam.core.ui.OptionSelectedListener;

/** Tracks the selected option of the comment dialog and saves the comment when it was closed with save. */
class CommentDialogListener extends WindowAdapter implements OptionSelectedListener
{
    private OptionDialogPanel panel;

    final CommentTextArea area;

    /**
     * Name handed to Validator.notNull for the panel check in the constructor; set once by the
     * static block below.
     */
    private static final String NOT_NULL_NAME;

    static
    {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        if (length == 1)
        {
            state = 0;
        }
        else
        {
            state = 1;
        }
        while (true)
        {
            if (state == 0)
            {
                char[] work = buffer;
                int at = pos;
                while (true)
                {
                    char c = work[at];
                    int key;
                    switch (pos % 5)
                    {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 23;
                        break;
                    case 3:
                        key = 18;
                        break;
                    default:
                        key = 60;
                        break;
                    }
                    work[at] = (char) (c ^ key);
                    pos++;
                    if ((limit = limit) != 0)
                    {
                        break;
                    }
                    work = buffer;
                    at = limit;
                }
                state = 1;
                continue;
            }
            if ((limit = limit) <= pos)
            {
                String decoded = new String(buffer).intern();
                int rest = limit;
                NOT_NULL_NAME = decoded;
                break;
            }
            state = 0;
        }
    }

    @Override
    public void optionSelected(JButton button)
    {
        // The button's action command is mapped back to a DialogButton and kept on the shared
        // area, so windowClosed can still read it after the panel is gone.
        area.selection = DialogButton.buttonForId(button.getActionCommand());
    }

    @Override
    public void windowClosed(WindowEvent windowevent)
    {
        super.windowClosed(windowevent);
        if (area.selection == DialogButton.SAVE)
        {
            // The text is read on the calling thread and only the captured string goes to the
            // saver thread.
            String s = area.getText();
            (new Thread(new CommentSaver(this, s))).start();
        }
        // Removing both listeners keeps a reused panel or window from calling into this finished
        // instance.
        panel.removeOptionSelectedListener(this);
        windowevent.getWindow().removeWindowListener(this);
    }

    @Override
    public void windowOpened(WindowEvent windowevent)
    {
        super.windowOpened(windowevent);
        panel.addOptionSelectedListener(this);
    }

    CommentDialogListener(CommentTextArea commenttextarea, OptionDialogPanel optiondialogpanel)
    {
        super();
        area = commenttextarea;
        // Only the panel is checked; a null area is stored as is and would first fail in
        // optionSelected or windowClosed.
        Validator.notNull(NOT_NULL_NAME, optiondialogpanel);
        panel = optiondialogpanel;
    }

}
