package com.dorlera.exam.geck.message;

import org.apache.log4j.Logger;

/**
 * Logs the messages: parse faults as errors, validation findings at debug level, since the
 * validator's owner reports them itself.
 */
public class DefaultMessageHandler implements MessageHandler {

    private static final Logger LOG = Logger.getLogger(DefaultMessageHandler.class);

    @Override
    public void handleParseMessage(final ParseMessage message) {
        LOG.error(message);
    }

    @Override
    public void handleValidationMessage(final ValidationMessage message) {
        LOG.debug(message);
    }
}
