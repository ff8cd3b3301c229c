package com.dorlera.exam.geck.message;

/**
 * How much a validation message matters.
 */
public enum Priority {
    /** Detail for debugging. */
    DEBUG,
    /** Information. */
    INFO,
    /** Information about one constraint. */
    INFO_CONSTRAINT,
    /** A problem that does not stop selection. */
    WARNING,
    /** A problem that makes selection fail. */
    NORMAL_ERROR,
    /** A problem that makes selection impossible. */
    FATAL_ERROR
}
