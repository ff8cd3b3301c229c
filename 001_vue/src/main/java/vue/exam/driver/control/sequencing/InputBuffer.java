/*
 * Keeps an editable text in a StringBuffer and changes it only through IncrementalStringInput
 * edits, which apply themselves to that buffer. setText rebuilds the whole text as one deletion
 * followed by one insertion. apply sends a single edit, or each edit of a CompoundInput, to
 * applyInput and rejects any other descriptor.
 */
package vue.exam.driver.control.sequencing;

import java.util.Iterator;

import vue.exam.driver.ui.inputs.CompoundInput;
import vue.exam.driver.ui.inputs.IncrementalStringInput;
import vue.exam.driver.ui.inputs.InputDescriptor;

public final class InputBuffer implements SectionContext
{
    /**
     * Starts empty, and every edit reaches it through applyInput, so getText shows all edits in
     * the order they were applied.
     */
    private final StringBuffer buffer;

    private static final String[] MESSAGES = {
        decode(""),
        decode("")
    };

    // Reverses the character mask applied to the stored message texts.
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key cycles by position modulo 5, so indexes 0, 5 and 10 share one key and index
            // 7 takes the case 2 key.
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public InputBuffer() {
        this.buffer = new StringBuffer();
    }

    public String getText() {
        return this.buffer.toString();
    }

    public void setText(final String s) {
        // The deletion spans from position 0 over the current length, so the buffer is empty
        // before the insertion at 0. A null s stops after the deletion and leaves the text empty.
        this.applyInput(new IncrementalStringInput(0, this.buffer.length(), null, IncrementalStringInput.InputChangeType.DELETION));
        if (s != null) {
            this.applyInput(new IncrementalStringInput(0, s.length(), s, IncrementalStringInput.InputChangeType.INSERTION));
        }
    }

    /**
     * A null descriptor throws IllegalArgumentException. While SequencerAction.branchFlag is
     * false, a single IncrementalStringInput is applied and the method returns. A CompoundInput
     * has its edits applied in iteration order and then returns. Any other descriptor type reaches
     * the final IllegalArgumentException.
     */
    public void apply(final InputDescriptor inputDescriptor) {
        if (inputDescriptor == null) {
            throw new IllegalArgumentException(MESSAGES[0]);
        }
        if (inputDescriptor instanceof IncrementalStringInput) {
            this.applyInput((IncrementalStringInput)inputDescriptor);
            if (!SequencerAction.branchFlag) {
                return;
            }
        }
        if (inputDescriptor instanceof CompoundInput) {
            final Iterator list = ((CompoundInput)inputDescriptor).list();
            while (list.hasNext()) {
                // Each element is cast to IncrementalStringInput, so an element of another type
                // raises ClassCastException after the earlier elements have already changed the
                // buffer.
                this.applyInput((IncrementalStringInput)list.next());
                if (SequencerAction.branchFlag) {
                    return;
                }
                if (SequencerAction.branchFlag) {
                    break;
                }
            }
            if (!SequencerAction.branchFlag) {
                return;
            }
        }
        throw new IllegalArgumentException(MESSAGES[1]);
    }

    public void applyInput(final IncrementalStringInput incrementalStringInput) {
        incrementalStringInput.apply(this.buffer);
    }
}
