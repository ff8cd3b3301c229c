/*
 * Turns edits of the scratch pad's document into IncrementalStringInput events and hands them back
 * to the scratch pad through onInputEvent. Insertions carry the inserted text read back from the
 * document, deletions carry only offset and length, and changedUpdate notifications are refused
 * with an IllegalStateException whose message the static block prepares.
 */
package vue.exam.driver.ui.dialog;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import vue.exam.driver.ui.inputs.IncrementalStringInput;
import vue.exam.driver.ui.inputs.InputEvent;

/** Forwards insertions and deletions in the scratch pad's document as input events. */
class ScratchPadDocumentListener implements DocumentListener
{
    private final ScratchPadTextArea editor;

    private static final String MESSAGE;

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
                        key = 120;
                        break;
                    case 1:
                        key = 8;
                        break;
                    case 2:
                        key = 2;
                        break;
                    case 3:
                        key = 10;
                        break;
                    default:
                        key = 8;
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
                MESSAGE = decoded;
                break;
            }
            state = 0;
        }
    }

    @Override
    public void changedUpdate(DocumentEvent event)
    {
        // Any changedUpdate call throws, so only insertions and removals ever reach the scratch
        // pad as input.
        throw new IllegalStateException(MESSAGE);
    }

    @Override
    public void insertUpdate(DocumentEvent event)
    {
        try
        {
            // The text is read after the insertion has taken place, at the event's offset and
            // length; inserting "ab" at offset 3 gives getText(3, 2), which is "ab".
            final String insertedText = event.getDocument().getText(event.getOffset(), event.getLength());
            final IncrementalStringInput input = new IncrementalStringInput(event.getOffset(),
                    event.getLength(), insertedText,
                    IncrementalStringInput.InputChangeType.INSERTION);
            this.fireInput(input);
        }
        catch (final BadLocationException e)
        {
            // A BadLocationException would mean the event's range lies outside the document; it is
            // rethrown unchecked with the original kept as cause.
            throw (IllegalStateException) new IllegalStateException(e.getMessage()).initCause(e);
        }
    }

    @Override
    public void removeUpdate(DocumentEvent event)
    {
        // The removed text is already gone from the document when removeUpdate runs, so only its
        // position and length are sent, with null text.
        final IncrementalStringInput input = new IncrementalStringInput(event.getOffset(),
                event.getLength(), null,
                IncrementalStringInput.InputChangeType.DELETION);
        this.fireInput(input);
    }

    private ScratchPadDocumentListener(ScratchPadTextArea editor)
    {
        this.editor = editor;
    }

    ScratchPadDocumentListener(ScratchPadTextArea editor, UndoEditListener listener)
    {
        this(editor);
    }

    private void fireInput(IncrementalStringInput input)
    {
        // The scratch pad is both the event source and its receiver, and it handles the event
        // synchronously on the thread that changed the document.
        final InputEvent inputEvent = new InputEvent(this.editor, input);
        this.editor.onInputEvent(inputEvent);
    }
}
