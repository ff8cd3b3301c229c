package com.dorlera.exam.module.core.content;

import com.dorlera.exam.module.ValidationFault;

import java.util.List;

/**
 * The kind of document a {@link SimpleXMLParser} parses: it makes the handlers of its elements,
 * collects what they read and validates the result.
 */
public interface DocumentContext
{
    /**
     * @return {@code true} if an element without a handler is part of the enclosing element's text
     *         content, {@code false} if it is skipped
     */
    boolean areUnhandledElementsContent();

    /**
     * Makes the handler of an element.
     * @param name tag name of the element
     * @param parent handler of the enclosing element, {@code null} for the root
     * @return the handler, or {@code null} if the element has none
     */
    ElementHandler createHandler( String name, ElementHandler parent );

    /**
     * @return name of the component the document configures, used in validation faults
     */
    String getComponentName();

    /**
     * @return a short description of the document, used in messages
     */
    String getDescription();

    /**
     * @return class path of the XML schema the document must satisfy, or {@code null} for none
     */
    String getSchemaPath();

    /**
     * Validates what has been read.
     * @return the faults found, or {@code null} for none
     */
    List<ValidationFault> validate();
}
