/*
 * Decorates another LoggingService by prefixing each message with the component name and a dash,
 * so "loaded" from component "Q1" is logged as "Q1 - loaded".
 */
package com.dorlera.exam.module.binding.as3;

import com.dorlera.exam.module.services.LoggingService;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AS3ComponentLogger implements LoggingService 
{
	private final String componentName;
	private final LoggingService delegate;

	public AS3ComponentLogger(LoggingService delegate, String componentName) 
	{
		this.delegate = delegate;
		this.componentName = componentName;
	}

	public void debug(String message) 
	{
		this.delegate.debug(this.componentName + " - " + message);
	}

	public void error(String message) 
	{
		this.delegate.error(this.componentName + " - " + message);
	}

	public void error(String message, Throwable ex) 
	{
		// The full stack trace goes to the delegate at info level, while the error entry carries
		// only the message and the exception's class name.
		this.delegate.info(message + ": " + stackTraceAsString(ex));
		this.delegate.error(message + ": " + ex.getClass().getName());
	}

	public String getComponentName() 
	{
		return this.componentName;
	}

	public void info(String message) 
	{
		this.delegate.info(this.componentName + " - " + message);
	}

	

	/**
	 * Captures the printStackTrace output in memory rather than printing it to standard error.
	 */
	private static String stackTraceAsString(Throwable throwable) 
	{
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	public void warn(String message) 
	{
		this.delegate.warn(this.componentName + " - " + message);
	}
}
