package vue.exam.core.state;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * A state machine whose states, transitions and actions are programmed by a
 * {@link StateMachineConfigurer}.
 * <p>
 * An event is matched against the transitions of the current state in the order
 * they were added: the first one registered for the event's name whose guard
 * accepts it is taken. Leaving a state runs its exit actions, then the transition's
 * actions; entering one runs the global entry actions, its entry actions and then
 * its active actions. An internal transition only runs its own actions. An event
 * that no transition takes is ignored.
 */
public class ProgrammableStateMachine implements StateMachine {
    private static final Category logger = Logger.getLogger(ProgrammableStateMachine.class);

    private final Map<State, Action2[][]> states = new HashMap<State, Action2[][]>();
    private final Map<State, List<Transition>> transitions = new HashMap<State, List<Transition>>();
    private final LinkedList<Event> queue = new LinkedList<Event>();
    private final ReentrantLock lock = new ReentrantLock();

    private Action2 processingEntryAction;
    private Action2 processingExitAction;
    private Action2[] transitionStartActions = Action2.NO_ACTIONS;
    private Action2 transitionEndAction;
    private Action2[] globalEntryActions = Action2.NO_ACTIONS;
    private State initialState;
    private State currentState;
    private boolean allowsAttachedMachines;
    private boolean processing;

    /**
     * Adds a state.
     * @param state the state
     * @param entryActions run on entering the state
     * @param activeActions run once the state has been entered
     * @param exitActions run on leaving the state
     */
    public void addState(State state, Action2[] entryActions, Action2[] activeActions, Action2[] exitActions) {
        Validator.notNull("state", state); //$NON-NLS-1$
        states.put(state, new Action2[][] { entryActions, activeActions, exitActions });
    }

    /**
     * Adds a transition from one state to another on an event.
     * @return the transition
     */
    public Transition addTransition(State source, String eventName, Guard guard, Action2[] actions, State target) {
        return addTransition(source, new String[] { eventName }, guard, actions, target);
    }

    /**
     * Adds a transition from one state to another on any of several events.
     * @return the transition
     */
    public Transition addTransition(State source, String[] eventNames, Guard guard, Action2[] actions, State target) {
        Validator.notNull("target", target); //$NON-NLS-1$
        return add(new Transition(source, eventNames, guard, actions, target));
    }

    /**
     * Adds a transition that runs its actions without leaving the state.
     * @return the transition
     */
    public Transition addInternalTransition(State source, String eventName, Guard guard, Action2[] actions) {
        return addInternalTransition(source, new String[] { eventName }, guard, actions);
    }

    /**
     * Adds a transition on any of several events that runs its actions without leaving the state.
     * @return the transition
     */
    public Transition addInternalTransition(State source, String[] eventNames, Guard guard, Action2[] actions) {
        return add(new Transition(source, eventNames, guard, actions, null));
    }

    private Transition add(Transition transition) {
        Validator.notNull("source", transition.getSource()); //$NON-NLS-1$
        List<Transition> list = transitions.get(transition.getSource());
        if (list == null) {
            list = new ArrayList<Transition>();
            transitions.put(transition.getSource(), list);
        }
        list.add(transition);
        return transition;
    }

    /**
     * Sets the actions run around the processing of every event.
     * @param entryAction run before an event is processed
     * @param exitAction run after it, whatever the outcome
     */
    public void setEntryExitActions(Action2 entryAction, Action2 exitAction) {
        this.processingEntryAction = entryAction;
        this.processingExitAction = exitAction;
    }

    /**
     * Same as {@link #setEntryExitActions(Action2, Action2)}.
     */
    public void setProcessingActions(Action2 entryAction, Action2 exitAction) {
        setEntryExitActions(entryAction, exitAction);
    }

    /**
     * @param actions run first whenever a transition to another state is taken
     */
    public void setTransitionStartActions(Action2[] actions) {
        this.transitionStartActions = actions;
    }

    /**
     * @param action run last whenever a transition to another state is taken, whatever the outcome
     */
    public void setTransitionEndAction(Action2 action) {
        this.transitionEndAction = action;
    }

    /**
     * @param actions run on entering any state, before the state's own entry actions
     */
    public void setGlobalEntryActions(Action2[] actions) {
        this.globalEntryActions = actions;
    }

    /**
     * @param allows whether other state machines may be attached to this one
     */
    public void setAllowsAttachedMachines(boolean allows) {
        this.allowsAttachedMachines = allows;
    }

    /**
     * @param state the state the machine starts in
     */
    public void setInitialState(State state) {
        Validator.notNull("state", state); //$NON-NLS-1$
        this.initialState = state;
    }

    /**
     * Enters the initial state, running its entry and active actions, then
     * processes the events these actions fired.
     */
    public void start() {
        Validator.notNull("initialState", initialState); //$NON-NLS-1$
        lock.lock();
        try {
            processing = true;
            try {
                enter(initialState, null);
            } finally {
                processing = false;
            }
            drain();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public State getCurrentState() {
        return currentState;
    }

    @Override
    public void fireEvent(Event event) {
        post(event);
    }

    @Override
    public void post(Event event) {
        Validator.notNull("event", event); //$NON-NLS-1$
        lock.lock();
        try {
            queue.add(event);
            if (!processing) {
                drain();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void lock() {
        lock.lock();
    }

    @Override
    public void unlock() {
        lock.unlock();
    }

    private void drain() {
        while (!queue.isEmpty()) {
            Event event = queue.removeFirst();
            processing = true;
            try {
                process(event);
            } finally {
                processing = false;
            }
        }
    }

    private void process(Event event) {
        if (event.getOriginalState() == null) {
            event.setOriginalState(currentState);
        }
        run(processingEntryAction, event);
        try {
            Transition transition = find(event);
            if (transition == null) {
                logger.debug("No transition from " + currentState + " on " + event); //$NON-NLS-1$ //$NON-NLS-2$
                return;
            }
            if (transition.isInternal()) {
                run(transition.getActions(), event);
                return;
            }
            run(transitionStartActions, event);
            try {
                run(actionsOf(currentState, 2), event);
                run(transition.getActions(), event);
                enter(transition.getTarget(), event);
            } finally {
                run(transitionEndAction, event);
            }
        } finally {
            run(processingExitAction, event);
        }
    }

    private Transition find(Event event) {
        List<Transition> list = transitions.get(currentState);
        if (list != null) {
            for (Transition transition : list) {
                if (transition.matches(this, event)) {
                    return transition;
                }
            }
        }
        return null;
    }

    private void enter(State state, Event event) {
        currentState = state;
        run(globalEntryActions, event);
        run(actionsOf(state, 0), event);
        run(actionsOf(state, 1), event);
    }

    private Action2[] actionsOf(State state, int kind) {
        Action2[][] actions = states.get(state);
        if (actions == null) {
            throw new IllegalStateException("Unknown state " + state); //$NON-NLS-1$
        }
        return actions[kind];
    }

    private void run(Action2[] actions, Event event) {
        for (Action2 action : actions) {
            run(action, event);
        }
    }

    private void run(Action2 action, Event event) {
        if (action == null) {
            return;
        }
        try {
            action.execute(this, event);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
