/*
 * Restarts the sequencer as a review of only the unfinished items. handle takes the journal
 * entries for the current review request, keeps those whose isComplete is false, resets the
 * sequence and starts the review on them. It then advances the navigator twice and requires
 * BEGIN_SEQUENCE followed by SHOW_ITEM, so a successful call leaves the first unfinished item
 * showing.
 */
package vue.exam.driver.persistence;

import java.util.ArrayList;
import java.util.List;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.control.sequencing.EntryJournal;
import vue.exam.driver.control.sequencing.ItemJournal;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.ReviewRequest;
import vue.exam.driver.control.sequencing.SequencerAction;

public class ItemReviewTransaction implements TransactionHandler {

    private final ItemJournal sequencer;
    private static final String messages;

    public ItemReviewTransaction(ItemJournal sequencer) {
        this.sequencer = sequencer;
    }

    @Override
    public Object handle(Transaction transaction) {
        ReviewRequest jr = sequencer.getReviewRequest();
        ItemJournalEntry allentries[] = sequencer.getJournal().getEntries(jr);

        // The capacity is sized for the case where every entry is kept.
        List entries = new ArrayList(allentries.length);
        ItemJournalEntry journalEntries[];
        // journalEntries is the same array as allentries, and count fixes the loop bound.
        int count = (journalEntries = allentries).length;
        for(int i = 0; i < count; i++) {
            ItemJournalEntry entry = journalEntries[i];
            if(!entry.isComplete())
                entries.add(entry);
        }

        // The reset has to come before startReview. Both run before the action checks, so a failed
        // check throws after the new review is already in place.
        sequencer.resetSequence();
        sequencer.startReview(jr, (EntryJournal[])entries.toArray(new EntryJournal[entries.size()]));
        SequencerAction action = sequencer.getNavigator().nextAction();

        if(SequencerAction.BEGIN_SEQUENCE.equals(action)) {
            action = sequencer.getNavigator().nextAction();
            if(!SequencerAction.SHOW_ITEM.equals(action))
                throw new IllegalStateException(messages + action);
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
     'q' : 'd' : 'F' : '6' : 'l'));
            i++;
        }
        messages = (new String(chars)).intern();
    }
}
