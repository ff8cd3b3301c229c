/*
 * Closes an item sequencing cycle only when the sequencer's navigator confirms it. handle pulls
 * the next action and calls finishSequence only for END_SEQUENCE, and any other action, or any
 * failure while finishing, becomes an IllegalStateException.
 */
package vue.exam.driver.persistence;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.control.sequencing.SequencerAction;
import vue.exam.driver.control.sequencing.SequencerControl;

/**
 * Transaction to finish an item sequencing cycle.
 */
public class EndSequenceTransaction implements TransactionHandler {

    private final SequencerControl sequencer;
    private static final String messages;

    public EndSequenceTransaction(SequencerControl sequencer) {
        this.sequencer = sequencer;
    }

    @Override
    public Object handle(Transaction transaction) {
        // Calling nextAction advances the navigator, so this action is used up even when it is not
        // END_SEQUENCE and the handler throws.
        SequencerAction action = sequencer.getNavigator().nextAction();
        if(SequencerAction.END_SEQUENCE.equals(action)) {
            try {
                sequencer.finishSequence();
            } catch(Exception ex) {
                // Wrapping keeps handle free of checked exceptions, and the original failure stays
                // reachable as the cause.
                throw new IllegalStateException(ex);
            }

        } else throw new IllegalStateException(messages + action);
        return null;
    }

    static {
        // Decode the message with a rotating five-value XOR key
        char chars[] = "".toCharArray();
        int i = 0;
        while(i < chars.length) {
            chars[i] = (char)(chars[i]
             ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ?
     'D' : 'P' : '2' : 'A' : '^'));
            i++;
        }
        messages = (new String(chars)).intern();
    }
}
