/*
 * Groups one compound string input with the undoable edit it came from, the filtered document it
 * applies to and an integer index. All four fields are final, set once in the constructor and only
 * read back through the getters.
 */
package vue.exam.driver.ui.dialog;

import vue.exam.driver.ui.components.CoalescingUndoableEdit;
import vue.exam.driver.ui.components.FilteredDocument;
import vue.exam.driver.ui.inputs.CompoundInput;
import vue.exam.driver.ui.inputs.IncrementalStringInput;

/**
 * Holds a compound input together with its source, its document and an index.
 */
final class InputRecord
{
    private final CompoundInput<IncrementalStringInput> input;

    private final CoalescingUndoableEdit source;

    private final FilteredDocument document;

    /**
     * Stored as given with no range check, so a negative value passes through unchanged.
     */
    private final int index;

    InputRecord(CompoundInput<IncrementalStringInput> input, CoalescingUndoableEdit source,
            FilteredDocument document, int index)
    {
        this.input = input;
        this.source = source;
        this.document = document;
        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }

    public FilteredDocument getDocument()
    {
        return document;
    }

    public CompoundInput<IncrementalStringInput> getInput()
    {
        return input;
    }

    public CoalescingUndoableEdit getSource()
    {
        return source;
    }
}
