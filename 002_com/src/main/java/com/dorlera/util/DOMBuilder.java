package com.dorlera.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds a DOM document one element at a time. Each builder stands for one element; appending
 * returns the builder of the new element.
 */
public class DOMBuilder {

    private final Element element;

    /**
     * Starts a new document with a root element of the given name.
     */
    public DOMBuilder(final String rootName) {
        final Document document = XMLUtil.newDocument();
        this.element = document.createElement(rootName);
        document.appendChild(this.element);
    }

    private DOMBuilder(final Element element) {
        this.element = element;
    }

    /**
     * Appends a new element of the given name to this one.
     */
    public DOMBuilder appendChild(final String name) {
        final Element child = this.element.getOwnerDocument().createElement(name);
        this.element.appendChild(child);
        return new DOMBuilder(child);
    }

    /**
     * Appends a chain of new elements, each the child of the one before, and returns the builder
     * of the last one.
     */
    public DOMBuilder appendAsDescendents(final String... names) {
        DOMBuilder current = this;
        for (final String name : names) {
            current = current.appendChild(name);
        }
        return current;
    }

    public void setAttribute(final String name, final String value) {
        this.element.setAttribute(name, value);
    }

    public void setTextContent(final String text) {
        this.element.setTextContent(text);
    }

    public Document getDocument() {
        return this.element.getOwnerDocument();
    }
}
