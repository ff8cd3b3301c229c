package com.dorlera.exam.module.core.content;

import org.xml.sax.Attributes;

/**
 * Handles one occurrence of an element while {@link SimpleXMLParser} parses a document: begin with
 * the element's attributes, the element's text content, then end.
 */
public interface ElementHandler
{
    /**
     * Called at the start tag.
     * @param namespace namespace URI of the element
     * @param attributes the element's attributes
     */
    void begin( String namespace, Attributes attributes );

    /**
     * Called at the end tag, after {@link #setContent(String)}.
     */
    void end();

    /**
     * @return the tag name of the handled element
     */
    String getElementName();

    /**
     * Called at the end tag with the element's text content, trimmed.
     * @param content the text content, empty if there is none
     */
    void setContent( String content );
}
