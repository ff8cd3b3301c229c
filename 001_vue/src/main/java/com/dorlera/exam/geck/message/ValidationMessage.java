/*
 * An immutable pair of a priority and a text; toString puts the priority first, as in "WARNING:
 * text", for handlers that log it.
 */
package com.dorlera.exam.geck.message;

/**
 * A finding of the constraint validation.
 */
public final class ValidationMessage {

    private final Priority priority;
    private final String text;

    public ValidationMessage(final Priority priority, final String text) {
        this.priority = priority;
        this.text = text;
    }

    public Priority getPriority() {
        return priority;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return priority + ": " + text;
    }
}
