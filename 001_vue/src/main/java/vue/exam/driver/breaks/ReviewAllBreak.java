/*
 * Converts an incoming event into a review-all-and-stop event for the initial item that the
 * incoming event names, and carries over the incoming event's original state.
 */
package vue.exam.driver.breaks;

import com.dorlera.util.Validator;

import vue.exam.core.state.Event;
import vue.exam.driver.state.event.InitialItemEvent;
import vue.exam.driver.state.event.ReviewAllAndStopEvent;

/**
 * Break action that turns an event into a {@code ReviewAllAndStopEvent} for its initial item.
 */
final class ReviewAllBreak implements BreakAction {
    private static final String message; 
    static {
        final char[] cla = "".toCharArray();
        for (int i = 0; i < cla.length; i++) {
            cla[i] = (char) (cla[i] ^ (i % 5 == 0 ? 'J' : (i % 5 == 1 ? '\n' : (i % 5 == 2 ? 'X' : (i % 5 == 3 ? 't' : '\n')))));
        }

        message = new String(cla).intern();
    }
    @Override
    public Event apply(final Event e) {
        Validator.notNull(message, e);
        // The cast requires the event to be an InitialItemEvent, so any other event type fails
        // here with a ClassCastException after the null check has passed.
        final Event next = new ReviewAllAndStopEvent(((InitialItemEvent) e).getInitialItemName());
        next.setOriginalState(e.getOriginalState());
        
        return next;
    }
}
