package vue.exam.driver.breaks;

import com.dorlera.util.Validator;

import vue.exam.core.state.Event;
import vue.exam.driver.state.event.BaseJumpEvent;
import vue.exam.driver.state.event.JumpAndStopEvent;

/**
 * Helper class that wraps control logic around {@code JumpAndStopEvent} to manage an intra-exam item jump.
 * 
 * @see JumpAndStopEvent
 */
final class JumpBreak implements BreakAction {
    private static final String message;
    static {
        final char[] cla = "".toCharArray();
        for (int i = 0; i < cla.length; i++) {
            cla[i] = (char) (cla[i] ^ (i % 5 == 0 ? '\u0006' : (i % 5 == 1 ? '\\' : (i % 5 == 2 ? '\u0008' : (i % 5 == 3 ? 'g' : 'l')))));
        }

        message = new String(cla).intern();
    }
    @Override
    public Event apply(final Event e) {
        Validator.notNull(message, e);
        
        final Event next = new JumpAndStopEvent(((BaseJumpEvent) e).getEntryIndex());
        next.setOriginalState(e.getOriginalState());
        
        return next;
    }
}
