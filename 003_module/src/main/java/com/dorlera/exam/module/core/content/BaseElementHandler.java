package com.dorlera.exam.module.core.content;

/**
 * Base of the handlers that handle a known {@link Element}.
 */
public abstract class BaseElementHandler implements ElementHandler
{
    /**
     * The handled element.
     */
    private final Element element;

    /**
     * Constructor.
     * @param element the handled element
     */
    protected BaseElementHandler( final Element element )
    {
        this.element = element;
    }

    /**
     * @return the handled element
     */
    public Element getElement()
    {
        return this.element;
    }

    /** {@inheritDoc} */
    @Override
    public String getElementName()
    {
        return this.element.getName();
    }
}
