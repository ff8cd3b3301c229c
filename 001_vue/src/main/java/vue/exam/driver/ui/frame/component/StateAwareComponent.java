package vue.exam.driver.ui.frame.component;

import vue.exam.core.state.StateMachine;

/**
* A frame component that follows changes of the state machine
*/
public interface StateAwareComponent extends ComponentTagDescriptor {
    /**
     * @return A name to associate with the view component of this object
     */
    String getComponentName();

    /**
     * @return whether the component is detachable
     */
    boolean isDetachable();

    /**
     * @return true if the component is active
     */
    boolean isChecked();

    /**
     * implementing class should perform what would normally happen in a button click
     */
    void activate();

    /**
     * Called when the state machine has altered the context. The component should update its enabled and visibility limits accordingly
     */
    void onStateChanged(StateMachine machine, StateMachine state);

}
