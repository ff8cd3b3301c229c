/*
 * Checks that an IncrementalStringInput edits a StringBuffer in place at its offset, and that a
 * CompoundInput hands its changes back in the order they were added, so that applying them one
 * after another gives the combined edit.
 */
package vue.exam.driver.ui.inputs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import vue.exam.driver.ui.inputs.IncrementalStringInput.InputChangeType;

public class IncrementalStringInputTest {

    @Test
    public void insertionsDeletionsAndReplacementsChangeTheTextAtTheirOffsets() {
        final StringBuffer text = new StringBuffer("a cat sat");

        // Offset 2 falls after "a ", so "big " goes in before "cat"; in each change below, the
        // second argument equals the number of characters added, removed or replaced.
        new IncrementalStringInput(2, 4, "big ", InputChangeType.INSERTION).apply(text);
        assertEquals("a big cat sat", text.toString());

        new IncrementalStringInput(0, 2, null, InputChangeType.DELETION).apply(text);
        assertEquals("big cat sat", text.toString());

        // Offset 4 is where "cat" now starts, because the deletion moved every later character
        // left by two.
        new IncrementalStringInput(4, 3, "dog", InputChangeType.REPLACEMENT).apply(text);
        assertEquals("big dog sat", text.toString());
    }

    @Test
    public void compoundInputKeepsTheOrderOfItsChanges() {
        final CompoundInput<IncrementalStringInput> compound = new CompoundInput<IncrementalStringInput>();
        compound.add(new IncrementalStringInput(0, 2, "ab", InputChangeType.INSERTION));
        compound.add(new IncrementalStringInput(1, 1, null, InputChangeType.DELETION));

        final StringBuffer text = new StringBuffer();
        // The order matters: "ab" goes into the empty buffer first, and then the one character at
        // offset 1 is deleted, leaving "a"; in the other order the deletion would come first, on
        // an empty buffer.
        for (java.util.Iterator<IncrementalStringInput> it = compound.list(); it.hasNext();) {
            it.next().apply(text);
        }

        assertEquals(2, compound.size());
        assertEquals("a", text.toString());
    }
}
