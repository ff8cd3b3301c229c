/*
 * Loads a set of actions from a content node's duration attributes and runs them once, showing the
 * timer's remaining time first. load reads the trigger and builds one OrderingResult per node in
 * the actions array through the bean factory, configuring each. run then requires a prior load and
 * no earlier run, marks the event started and executes each action in list order. All methods
 * synchronize on the instance, and every public getter also requires a prior load.
 */
package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.driver.ui.controller.UIController;
import vue.exam.driver.ui.frame.TimerDisplay;

public final class DurationEvent {

    private final SecondaryBeanFactory actionFactory;
    private final UIController busyController;
    private final List<OrderingResult> actions = new ArrayList<OrderingResult>();

    /**
     * Holds whatever load read from the trigger attribute; it stays null before load.
     */
    private Long trigger;
    private boolean loaded;
    private boolean started;
    
    private final TimerDisplay timer;

    private static final String[] STRINGS;

    static {
        // Decodes the masked string table with a repeating five-value XOR key.
        final String[] masked = { "", "", "", "", "", "" };
        final int[] key = { 101, 13, 81, 6, 91 };
        STRINGS = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            final char[] chars = masked[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            STRINGS[i] = new String(chars).intern();
        }
    }

    public DurationEvent(final SecondaryBeanFactory actionFactory, TimerDisplay timer, final UIController busyController) {
        super();
        
        Validator.notNull(STRINGS[4],actionFactory);
        Validator.notNull(STRINGS[5], timer);
        Validator.notNull(STRINGS[3], busyController);

        this.actionFactory = actionFactory;
        this.timer = timer;

        this.busyController = busyController;
    }

    private synchronized void ensureNotStarted() {
        if (started) {
            throw new IllegalStateException(STRINGS[2]);
        }
    }

    private synchronized void ensureLoaded() {
        if (!loaded) {
            throw new IllegalStateException(STRINGS[0]);
        }
    }

    /**
     * A repeated call appends to the existing actions instead of replacing them, because the list
     * is never cleared; the trigger is overwritten.
     */
    public synchronized void load(final ContentNode node) {
        Validator.notNull(STRINGS[1], node);

        loaded = true;

        trigger = (Long) node.getAttribute(AttributeKey.DURATION_TRIGGER);

        for (final ContentNode contentNode : (ContentNode[]) node
                .getAttribute(AttributeKey.DURATION_ACTIONS)) {

            // The bean name is the node type's string form, and the created bean must be an
            // OrderingResult or the cast throws ClassCastException.
            final OrderingResult action = (OrderingResult) actionFactory.create(contentNode
                    .getType().toString());
            action.configure(contentNode);
            actions.add(action);
        }
    }
    
    
    public synchronized void run(boolean randomize){
        try{
            // The controller is enabled for the whole run and disabled in finally, so it is
            // switched off even when a check or an action throws.
            busyController.setEnabled(true);
            ensureLoaded();
            ensureNotStarted();
            
            // Set before any action executes, so a later call fails even if an action throws here.
            started = true;
            
            timer.showTimeRemaining();
            
            for( OrderingResult order : actions ){
                order.execute(randomize);
            }
        }
        finally{
            busyController.setEnabled(false);
        }
    }
    
    public synchronized Collection<OrderingResult> getActions(){
        ensureLoaded();
        // A read-only view of the live list rather than a copy.
        return Collections.unmodifiableList(actions);
    }
    
    public synchronized Long getTrigger(){
        ensureLoaded();
        return trigger;
    }
    
    public synchronized boolean isStarted(){
        ensureLoaded();
        return started;
    }
}
