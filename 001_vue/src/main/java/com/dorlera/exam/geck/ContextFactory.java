package com.dorlera.exam.geck;

/**
 * Makes selection contexts.
 */
public final class ContextFactory {

    private ContextFactory() {
    }

    /** @return a new context */
    public static Context makeContext() {
        return new DefaultContext();
    }
}
