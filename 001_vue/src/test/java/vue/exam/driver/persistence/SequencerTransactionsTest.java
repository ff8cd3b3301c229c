/*
 * Drives a one-section DefaultSequencer, built by DefaultSequencerTest.startedSequencer, through
 * persistence transaction handlers. The tests cover advancing once or up to a stop action, ending
 * the sequence only when its next step is END_SEQUENCE, and an exam-wide audit.
 */
package vue.exam.driver.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import vue.exam.driver.control.providers.audit.AuditProvider;
import vue.exam.driver.control.sequencing.DefaultSequencer;
import vue.exam.driver.control.sequencing.DefaultSequencerTest;
import vue.exam.driver.control.sequencing.SequencerAction;

public class SequencerTransactionsTest {

    @Test
    public void advanceSequencerAdvancesOnceOrUntilItsStopAction() {
        final DefaultSequencer sequencer = DefaultSequencerTest.startedSequencer("q1", "q2");
        final AdvanceSequencerHandler handler = new AdvanceSequencerHandler(sequencer);

        // With no stop action the handler advances once, to BEGIN_SEQUENCE.
        handler.handle(new AdvanceSequencer());
        assertEquals(SequencerAction.BEGIN_SEQUENCE, sequencer.getCurrentEntry().getAction());
        // With END_SEQUENCE as the stop action it keeps advancing past q1 and q2 until that step.
        handler.handle(new AdvanceSequencer(SequencerAction.END_SEQUENCE));
        assertEquals(SequencerAction.END_SEQUENCE, sequencer.getCurrentEntry().getAction());
        assertEquals(2, sequencer.getJournal().getEntries().length);
    }

    @Test
    public void endSequenceFinishesOnlyWhenTheNextActionEndsTheSequence() {
        final DefaultSequencer sequencer = DefaultSequencerTest.startedSequencer("q1", "q2");
        final EndSequenceTransaction end = new EndSequenceTransaction(sequencer);
        sequencer.advance();
        sequencer.advance();
        try {
            // With q1 current, q2 is still to come, so ending now throws and the current entry
            // stays a SHOW_ITEM.
            end.handle(null);
            fail("q2 is still to come");
        } catch (final IllegalStateException expected) {
            assertEquals(SequencerAction.SHOW_ITEM, sequencer.getCurrentEntry().getAction());
        }

        // A second call, with no advance in between, is expected to end the sequence.
        end.handle(null);
        assertEquals(SequencerAction.END_SEQUENCE, sequencer.getCurrentEntry().getAction());
    }

    @Test
    public void examWideAuditPassesOverItemsWhoseSectionHasNoAuditProvider() {
        final DefaultSequencer sequencer = DefaultSequencerTest.startedSequencer("q1", "q2");
        sequencer.advance();
        sequencer.advance();
        sequencer.advance();
        assertEquals(2, sequencer.getJournal().getItemEntries().length);

        // The section of startedSequencer carries only control and selection services, and the
        // audit at END_EXAM returns null.
        assertNull(new AuditHandler(sequencer).handle(new AuditTransaction(AuditProvider.AuditEvent.END_EXAM)));
    }
}
