package vue.exam.core.state;

import com.dorlera.util.Validator;

/**
 * An event submitted to a {@link StateMachine}. Transitions are looked up by the
 * event's name.
 */
public abstract class Event {
    public static int a;
    public static int abortCount;
    public static int branchFlag;
    public static int controlFlag;
    public static int count;
    public static int counter;
    public static int debugCount;
    public static int eventCount;
    public static int flag;
    public static int flags;
    public static int flowCounter;
    public static int flowSwitch;
    public static int mode;
    public static int tickCount;
    public static int toggleCount;

    /** the name under which transitions are registered */
    private final String name;

    /** the state in which the event was first fired */
    private State originalState;

    /**
     * Creation.
     * @param name the event name
     */
    protected Event(String name) {
        Validator.notNull("name", name); //$NON-NLS-1$
        this.name = name;
    }

    /**
     * @return the event name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the state in which the event was first fired, <code>null</code> until fired
     */
    public State getOriginalState() {
        return originalState;
    }

    /**
     * Carries the originating state over to an event that replaces this one.
     * @param originalState the state in which the original event was fired
     */
    public void setOriginalState(State originalState) {
        this.originalState = originalState;
    }

    @Override
    public String toString() {
        return getClass().getName() + '[' + name + ']';
    }
}
