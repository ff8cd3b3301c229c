package com.dorlera.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * DOM helpers: reading and writing documents, finding child elements.
 */
public class XMLUtil {

    protected XMLUtil() {
    }

    /**
     * Returns a new document builder.
     */
    protected static DocumentBuilder newDocumentBuilder(final boolean validating, final boolean namespaceAware)
            throws ParserConfigurationException {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(validating);
        factory.setNamespaceAware(namespaceAware);
        return factory.newDocumentBuilder();
    }

    /**
     * Returns a new empty document.
     */
    public static Document newDocument() {
        try {
            return newDocumentBuilder(false, false).newDocument();
        } catch (final ParserConfigurationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Parses the given file.
     */
    public static Document fileToDocument(final File file, final boolean validating, final boolean namespaceAware)
            throws ParserConfigurationException, SAXException, IOException {
        return newDocumentBuilder(validating, namespaceAware).parse(file);
    }

    /**
     * Writes <code>document</code> to <code>file</code> as UTF-8.
     */
    public static void documentToFile(final Document document, final File file) throws TransformerException {
        final Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.transform(new DOMSource(document), new StreamResult(file));
    }

    /**
     * Returns the value of the named attribute in <code>attributes</code>, or null if it is absent.
     */
    public static String extractAttribute(final NamedNodeMap attributes, final String name) {
        final Node attribute = attributes.getNamedItem(name);
        return attribute == null ? null : attribute.getNodeValue();
    }

    /**
     * Returns the child elements of <code>parent</code>, in document order.
     */
    public static Element[] getChildElements(final Node parent) {
        return getChildElements(parent, null);
    }

    /**
     * Returns the child elements of <code>parent</code> with the given tag name (any name for
     * null), in document order.
     */
    public static Element[] getChildElements(final Node parent, final String name) {
        final List<Element> result = new ArrayList<Element>();
        final NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            final Node child = children.item(i);
            if (child instanceof Element && (name == null || name.equals(child.getNodeName()))) {
                result.add((Element) child);
            }
        }
        return result.toArray(new Element[result.size()]);
    }

    /**
     * Returns the first child element of <code>parent</code> with the given tag name, or null.
     */
    public static Element getChildElement(final Node parent, final String name) {
        final Element[] elements = getChildElements(parent, name);
        return elements.length == 0 ? null : elements[0];
    }

    /**
     * Returns the first child element of <code>parent</code> with the given tag name whose
     * attribute <code>attribute</code> has the given value, or null.
     */
    public static Element getChildElementWithAttributeValue(final Node parent, final String name,
            final String attribute, final String value) {
        for (final Element element : getChildElements(parent, name)) {
            if (value.equals(element.getAttribute(attribute))) {
                return element;
            }
        }
        return null;
    }
}
