package vue.exam.driver.state.action;

import vue.exam.core.state.Action2;
import vue.exam.core.state.Event;
import vue.exam.core.state.StateMachine;

/**
 * Marks the start of the processing of an event by a state machine; the paired exit
 * action ({@link ActionID#CAN_PROCESS_EXIT_ACTION}, created with this action) marks
 * its end. Between the two the machine is busy processing.
 */
public class EntryExitAction implements Action2 {
    /** the number of events being processed */
    private int depth;

    @Override
    public synchronized void execute(StateMachine machine, Event event) {
        depth++;
    }

    /**
     * Marks the end of the processing of an event.
     */
    public synchronized void exit() {
        if (depth > 0) {
            depth--;
        }
    }

    /**
     * @return <code>true</code> while an event is being processed
     */
    public synchronized boolean isProcessing() {
        return depth > 0;
    }
}
