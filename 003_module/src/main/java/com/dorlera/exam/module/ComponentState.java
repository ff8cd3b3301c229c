package com.dorlera.exam.module;

/**
 * The state of an exam component, as the component reports it and as it is handed back to the
 * component when it is initialised again.
 *
 * @param <T> the type of the state value
 */
public interface ComponentState<T>
{
    /**
     * Returns the state value.
     * @return the state value
     */
    T getState();
}
