package com.dorlera.exam.geck.message;

/**
 * Receives the messages of a selection context as they arise.
 */
public interface MessageHandler {

    /** @param message a fault in the constraint source */
    void handleParseMessage(ParseMessage message);

    /** @param message a finding of the constraint validation */
    void handleValidationMessage(ValidationMessage message);
}
