package vue.exam.driver.breaks;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.state.Event;
import vue.exam.driver.state.event.AdminStopBreakEvent;

/**
 * Break handler that turns events into an {@code AdminStopBreakEvent}.
 * 
 * @see AdminStopBreakEvent
 */
public final class AdminStopBreak implements BreakHandler {
    private static final Category logger = Logger.getLogger(AdminStopBreak.class);
    private static final BreakAction action = new BreakProcessorWrapper(new EventBreakAction(new AdminStopBreakEvent()));
    private boolean enabled;
    private static final String[] strings;
    static {
        strings = new String[] {
                fromXorChars("".toCharArray()), fromXorChars("".toCharArray()),
                fromXorChars("".toCharArray()), fromXorChars("".toCharArray())
        };
    }
    
    @Override
    public void disable() {
        enabled = false;
    }
    
    @Override
    public void enable() {
        enabled = true;
    }

    @Override
    public Event apply(final Event e) {
        Validator.notNull(strings[0], e);
        if (!isEnabled(e)) {
            throw new IllegalStateException(strings[2]);
        }
        logger.info(strings[1]);
        
        return action.apply(e);
    }

    @Override
    public String describe() {
        return strings[3];
    }

    @Override
    public boolean isEnabled(final Event e) {
        Validator.notNull(strings[0], e);
        
        return enabled;
    }

    /**
     * XORs each character with a rotating five-value key and returns the interned string.
     */
    private static String fromXorChars(final char[] ca) {
        for (int i = 0; i < ca.length; i++) {
            ca[i] = (char) (ca[i] ^ (i % 5 == 0 ? 'a' : (i % 5 == 1 ? '\u0007' : (i % 5 == 2 ? '\u001F' : (i % 5 == 3 ? 'D' : '7')))));
        }
    
        return new String(ca).intern();
    }
}
