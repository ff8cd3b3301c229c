package com.dorlera.exam.module.services;

/**
 * Logging service the host hands to a component plug-in.
 */
public interface LoggingService
{
    /**
     * @param message message to log at debug level
     */
    void debug( String message );

    /**
     * @param message message to log at info level
     */
    void info( String message );

    /**
     * @param message message to log at warning level
     */
    void warn( String message );

    /**
     * @param message message to log at error level
     */
    void error( String message );

    /**
     * @param message message to log at error level
     * @param ex the cause
     */
    void error( String message, Throwable ex );
}
