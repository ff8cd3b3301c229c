package vue.exam.driver.persistence;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Transaction to stop the sequencer.
 *
 * @see Sequencer
 */
public class SequencerStop implements TransactionHandler {

    private final Sequencer sequencer;

    /**
     * Construct the SequencerStop transaction.
     *
     * @param sequencer the sequencer.
     */
    public SequencerStop(Sequencer sequencer) {
        this.sequencer = sequencer;
    }

    /**
     * @see TransactionHandler#handle(Transaction)
     */
    @Override
    public Object handle(Transaction transaction) {
        sequencer.stopItem();
        return null;
    }
}
