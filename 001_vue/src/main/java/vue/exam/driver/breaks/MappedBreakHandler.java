package vue.exam.driver.breaks;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.state.Event;
import vue.exam.driver.state.event.AdvanceAndStopEvent;
import vue.exam.driver.state.event.InitialReviewAndStopEvent;
import vue.exam.driver.state.event.RetreatAndStopEvent;
import vue.exam.driver.state.event.ReviewIncompleteAndStopEvent;
import vue.exam.driver.state.event.ReviewIncorrectAndStopEvent;
import vue.exam.driver.state.event.ReviewSelectedAndStopEvent;
import vue.exam.driver.state.event.ReviewSelectionAndStopEvent;

/**
 * Applies break actions to events by looking up the event's name in a fixed mapping.
 */
public final class MappedBreakHandler implements BreakHandler {
    private static final Map<String, BreakAction> registry;
    private static final Category logger;
    private boolean enabled;
    private static final String[] strings;
    static {
        strings = new String[] {
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))
        };
        final Pair[] mappings;
        registry = new HashMap<String, BreakAction>(10);
        logger = Logger.getLogger(MappedBreakHandler.class);
        mappings = new Pair[] {
                new Pair(
                        fromXorChars(toXorChars("")), 
                        new BreakProcessorWrapper(new EventBreakAction(new AdvanceAndStopEvent()))
                ),
                new Pair(fromXorChars(toXorChars("")), new BreakProcessorWrapper(new JumpBreak())),
                new Pair(
                        fromXorChars(toXorChars("")), 
                        new BreakProcessorWrapper(new MapBackedBreakProcessor(registry))),
                new Pair(
                        fromXorChars(toXorChars("")), 
                        new BreakProcessorWrapper(new EventBreakAction(new AdvanceAndStopEvent()))
                ),
                new Pair(
                        fromXorChars(toXorChars("")), 
                        new BreakProcessorWrapper(new EventBreakAction(new InitialReviewAndStopEvent()))
                ),
                new Pair(
                        fromXorChars(toXorChars("")), 
                        new BreakProcessorWrapper(new EventBreakAction(new RetreatAndStopEvent()))
                ),
                new Pair(
                        fromXorChars(toXorChars("")), 
                        new BreakProcessorWrapper(new ReviewAllBreak())),
                new Pair(
                        fromXorChars(toXorChars("")), 
                        new BreakProcessorWrapper(new EventBreakAction(new ReviewIncompleteAndStopEvent()))
                ),
                new Pair(
                        fromXorChars(toXorChars("")), 
                        new BreakProcessorWrapper(new EventBreakAction(new ReviewIncorrectAndStopEvent()))
                ),
                new Pair(
                        fromXorChars(toXorChars("")), 
                        new BreakProcessorWrapper(new EventBreakAction(new ReviewSelectedAndStopEvent()))
                ),
                new Pair(
                        fromXorChars(toXorChars("")), 
                        new BreakProcessorWrapper(new EventBreakAction(new ReviewSelectionAndStopEvent()))
                ),
                new Pair(
                        fromXorChars(toXorChars("")), 
                        new BreakProcessorWrapper(new EventBreakAction(new AdvanceAndStopEvent()))
                ),
                new Pair(
                        fromXorChars(toXorChars("")), 
                        new BreakProcessorWrapper(new MapBackedBreakProcessor(registry))),
                new Pair(
                        fromXorChars(toXorChars("")), 
                        new BreakProcessorWrapper(
                                new EventBreakAction(new AdvanceAndStopEvent())
                        )
                )
        };
        for (Pair pair : mappings) {
            registry.put(pair.key, pair.val);
        }
    }
    
    private static final class Pair {
        private final String key;
        private final BreakAction val;
        private Pair(String key, BreakAction val) {
            this.key = key;
            this.val = val;
        }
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
        Validator.notNull(strings[3], e);
        if (!isEnabled(e)) {
            throw new IllegalStateException(strings[0]);
        }
        BreakAction action = registry.get(e.getName());
        if (action == null) {
            throw new IllegalStateException(strings[1] + e.getName());
        }
        logger.info(strings[2]);
        
        return action.apply(e);
    }

    @Override
    public String describe() {
        return strings[4];
    }

    @Override
    public boolean isEnabled(final Event e) {
        Validator.notNull(strings[3], e);
        
        return enabled;
    }

    /**
     * Converts a string to a character array, flipping a lone character with a fixed key.
     */
    private static char[] toXorChars(final String s) {
        char[] ca = s.toCharArray();
        if (ca.length == 1) {
            ca[0] = (char) (ca[0] ^ 'J');
        }
    
        return ca;
    }

    /**
     * XORs each character with a rotating five-value key and returns the interned string.
     */
    private static String fromXorChars(final char[] ca) {
        for (int i = 0; i < ca.length; i++) {
            ca[i] = (char) (ca[i] ^ (i % 5 == 0 ? '\u0008' : (i % 5 == 1 ? 'r' : (i % 5 == 2 ? '9' : (i % 5 == 3 ? 'H' : 'J')))));
        }
    
        return new String(ca).intern();
    }
}
