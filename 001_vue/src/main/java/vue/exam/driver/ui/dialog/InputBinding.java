package vue.exam.driver.ui.dialog;

import vue.exam.driver.ui.components.CoalescingUndoableEdit;
import vue.exam.driver.ui.components.FilteredDocument;
import vue.exam.driver.ui.inputs.CompoundInput;
import vue.exam.driver.ui.inputs.IncrementalStringInput;

/**
 * What a scratch pad keeps while its dialog is closed: the input not yet
 * saved, the undo history, the document and the caret position.
 */
final class InputBinding {

    private final CompoundInput<IncrementalStringInput> input;

    private final CoalescingUndoableEdit source;

    private final FilteredDocument document;

    private final int index;

    InputBinding(final CompoundInput<IncrementalStringInput> input, final CoalescingUndoableEdit source,
            final FilteredDocument document, final int index) {
        this.input = input;
        this.source = source;
        this.document = document;
        this.index = index;
    }

    /** @return the input not yet saved */
    CompoundInput<IncrementalStringInput> getInput() {
        return input;
    }

    /** @return the undo history */
    CoalescingUndoableEdit getSource() {
        return source;
    }

    /** @return the document */
    FilteredDocument getDocument() {
        return document;
    }

    /** @return the caret position */
    int getIndex() {
        return index;
    }
}
