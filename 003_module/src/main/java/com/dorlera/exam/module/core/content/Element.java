package com.dorlera.exam.module.core.content;

/**
 * An XML element a {@link DocumentContext} knows.
 */
public interface Element
{
    /**
     * @return the tag name of the element
     */
    String getName();
}
