package com.dorlera.exam.module;

/**
 * Listener of an exam component, told whenever the component's state changes.
 */
public interface ExamComponentListener
{
    /**
     * Called when the state of the component has changed.
     * @param componentState the new state
     */
    void stateChanged( ComponentState componentState );
}
