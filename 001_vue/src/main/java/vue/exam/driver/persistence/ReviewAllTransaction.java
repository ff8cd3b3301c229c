/*
 * Starts a review over every journal entry of the current review request and moves to a requested
 * starting item. handle finds the first entry whose name matches the request's initial item name,
 * ignoring case, then resets the sequence and starts the review with all entries. It then steps
 * the navigator past BEGIN_SEQUENCE and up to that item, requiring SHOW_ITEM at each step.
 */
package vue.exam.driver.persistence;

import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.control.sequencing.ItemJournal;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.ReviewRequest;
import vue.exam.driver.control.sequencing.SequencerAction;

public class ReviewAllTransaction implements TransactionHandler<ReviewAll> {

    private final ItemJournal sequencer;
    private static final String messages;

    public ReviewAllTransaction(ItemJournal sequencer) {
        this.sequencer = sequencer;
    }

    @Override
    public Object handle(ReviewAll request) {

        ReviewRequest jr = sequencer.getReviewRequest();
        ItemJournalEntry allentries[] = sequencer.getJournal().getEntries(jr);
        // last stays 0 when the name is empty or nothing matches, so the first item is shown.
        int last = 0;
        if(request.getInitialItemName().length() > 0) {
            for(int i = 0; i < allentries.length; i++) {

            	// For a non-null element this test always holds, so it only skips null elements.
            	if (allentries[i] instanceof ItemJournalEntry) {
                    String name = allentries[i].getItemName();

                    if(request.getInitialItemName().equalsIgnoreCase(name)) {
                        last = i;
                        break;
                    }
                }
            }
        }

        sequencer.resetSequence();
        sequencer.startReview(jr, allentries);
        SequencerAction action = sequencer.getNavigator().nextAction();

        if(SequencerAction.BEGIN_SEQUENCE.equals(action)) {
            // Makes last + 1 steps. For entries Q1, Q2, Q3 and initial name "q2", last is 1, so
            // two SHOW_ITEM steps end on Q2.
            for(int i = 0; i <= last; i++) {
                action = sequencer.getNavigator().nextAction();
                if(!SequencerAction.SHOW_ITEM.equals(action))
                    throw new IllegalStateException(messages + action);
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
     '\f' : 'R' : 'v' : 'l' : '\n'));
            i++;
        }
        messages = (new String(chars)).intern();
    }
}
