package com.dorlera.exam.module.ui;

/**
 * Whether a response has been given.
 */
public enum ResponseStatus
{
    /** The response has been given. */
    COMPLETE,
    /** The response has not been given yet. */
    INCOMPLETE
}
