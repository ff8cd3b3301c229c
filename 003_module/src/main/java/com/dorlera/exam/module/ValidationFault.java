package com.dorlera.exam.module;

/**
 * A fault found while validating a component's configuration.
 */
public final class ValidationFault
{
    /**
     * Name of the component whose configuration is at fault.
     */
    private final String componentName;

    /**
     * Description of the fault.
     */
    private final String message;

    /**
     * Constructor.
     * @param componentName name of the component whose configuration is at fault
     * @param message description of the fault
     */
    public ValidationFault( final String componentName, final String message )
    {
        this.componentName = componentName;
        this.message = message;
    }

    /**
     * @return name of the component whose configuration is at fault
     */
    public String getComponentName()
    {
        return this.componentName;
    }

    /**
     * @return description of the fault
     */
    public String getMessage()
    {
        return this.message;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        return this.componentName + ": " + this.message;
    }
}
