package vue.exam.core.state;

/**
 * A state machine that moves between states on the events submitted to it.
 */
public interface StateMachine {
    /**
     * @return the state the machine is in
     */
    State getCurrentState();

    /**
     * Processes an event now. An event fired while the machine is taking a
     * transition is processed once that transition is over.
     * @param event the event
     */
    void fireEvent(Event event);

    /**
     * Queues an event; the machine processes it as soon as no other thread holds it.
     * @param event the event
     */
    void post(Event event);

    /**
     * Holds the machine: no other thread processes an event until {@link #unlock()}.
     */
    void lock();

    /**
     * Releases a hold taken with {@link #lock()}.
     */
    void unlock();
}
