/*
 * Turns a ContentNode tree into a DOM-based XML string and back. serialize builds a contentModel
 * root carrying the node type's class name and one node element, then write fills it recursively
 * with name, type and id attributes, an attributes element and a children element. deserialize
 * parses the string, loads that class by name and hands the first node element to read, which
 * rebuilds the tree by looking up node types and attribute keys from their numeric ids.
 * getStringValue and convertString are the shared value-to-text pair, also used by the JAXB
 * wrappers.
 */
package vue.core.content.serialize;

import com.dorlera.util.ClassUtil;

import java.awt.Color;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.NodeType;
import vue.core.content.serialize.jaxb.ColorConverter;
import vue.core.content.serialize.jaxb.EnumConverter;
import vue.core.content.util.XMLUtil;

/**
 * Converts the ContentNode model to a generic XML document.
 *
 *
 */
public final class SimpleContentNodeSerialization implements ContentNodeSerialization
{
    /**
     * Creates the element in the document that owns parent, which getDocument resolves even when
     * parent is the Document itself.
     */
    private static Element appendElement(Node parent, String elementName)
    {
        Element objectElement = getDocument(parent).createElement(elementName);
        parent.appendChild(objectElement);
        return objectElement;
    }

    /**
     * The key's declared type decides the conversion: for an array-typed key the component type is
     * used, so stringValue is one element. Enums are matched by toString through EnumConverter,
     * Color goes through Color.decode, and anything else is handed to ClassUtil.makeInstance with
     * the class and text.
     */
    public static Object convertString(AttributeKey key, String stringValue)
    {
        Class componentClass = key.getValueType().isArray()
                ? key.getValueType().getComponentType()
                : key.getValueType();
        if (Enum.class.isAssignableFrom(componentClass)) {
            return EnumConverter.stringToValue(componentClass, stringValue);

        } else if (Color.class.equals(componentClass)) {
            return new ColorConverter().stringToValue(stringValue);
        } else {
            return ClassUtil.makeInstance(componentClass, stringValue);
        }
    }

    public ContentNode deserialize(String source)
    {
        try {
            // Any failure here, whether parsing, an unknown class name or a lookup inside read, is
            // rethrown as one RuntimeException carrying the cause.
            Document doc = XMLUtil.stringToDocument(source, false);
            Element root = doc.getDocumentElement();
            // The class attribute written by serialize names the NodeType class used to turn every
            // id in the tree back into node types and keys.
            String className = root.getAttribute("class");
            Class<? extends NodeType> nodeTypeClass = (Class<? extends NodeType>) Class.forName(className);
            Element first = XMLUtil.getChildElement(root, "node");
            return read(first, nodeTypeClass);
        } catch (Exception ex) {
            throw new RuntimeException("Failed to deserialize content node", ex);
        }
    }

    /**
     * A DOM Document reports null from getOwnerDocument, so it is returned directly while other
     * nodes give their owner.
     */
    private static Document getDocument(Node node)
    {
        if (node instanceof Document) {
            return (Document) node;
        }
        return node.getOwnerDocument();
    }

    /**
     * Strings pass through unchanged whatever the key type. Like convertString, for array-typed
     * keys the component type decides the conversion, so value is one array element.
     */
    public static String getStringValue(AttributeKey key, Object value)
    {
        String stringValue;
        if (value instanceof String) {
            return (String) value;
        }
        Class componentClass = key.getValueType().isArray()
                ? key.getValueType().getComponentType()
                : key.getValueType();
        if (Enum.class.isAssignableFrom(componentClass)) {
            stringValue = EnumConverter.valueToString(value);
        } else if (Color.class.equals(componentClass)) {
            stringValue = new ColorConverter().valueToString(value);
        } else {
            // Other types rely on toString, so for a round trip that text must be something
            // convertString can turn back into the value.
            stringValue = value.toString();
        }
        return stringValue;
    }



    /**
     * Rebuilds one node and its subtree. The node type comes from the id attribute, not the type
     * attribute, and an empty name attribute becomes a null name. Values are decoded by the key's
     * declared type: a ContentNode from one nested node element, a ContentNode array from all
     * nested node elements, other arrays from value elements, and scalars from the attribute's
     * text.
     */
    public static ContentNode read(Element element, Class<? extends NodeType> typeClass)
    {
        String name = element.getAttribute("name");
        String nodeTypeId = element.getAttribute("id");
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric id.
        NodeType nodeType = NodeType.Util.getNoteTypeFromId(typeClass, Integer.parseInt(nodeTypeId));
        ContentNode node = new ContentNode(nodeType, name.length() == 0 ? null : name);

        Element attributes = XMLUtil.getChildElement(element, "attributes");
        Element children = XMLUtil.getChildElement(element, "children");
        if (attributes != null) {
            for (Element attribute : XMLUtil.getChildElements(attributes, "attribute")) {
                String id = attribute.getAttribute("id");
                AttributeKey key = NodeType.Util.getAttributeKeyFromId(typeClass, Integer.parseInt(id));
                if (key.getValueType() == ContentNode.class) {
                    Element childElement = XMLUtil.getChildElement(attribute, "node");
                    ContentNode newNode = read(childElement, typeClass);
                    node.setAttribute(key, newNode);
                } else if (key.getValueType() == ContentNode[].class) {
                    Element[] childElements = XMLUtil.getChildElements(attribute, "node");
                    Collection<ContentNode> nodes = new ArrayList<ContentNode>();
                    for (Element childElement : childElements) {
                        ContentNode newNode = read(childElement, typeClass);
                        nodes.add(newNode);
                    }
                    node.setAttribute(key, nodes.toArray(new ContentNode[nodes.size()]));
                } else if (key.getValueType().isArray()) {
                    // Other arrays hold one value element per array element, in order.
                    Element[] valueElements = XMLUtil.getChildElements(attribute, "value");
                    // The array is built with the component type, so an Integer[] key with two
                    // value elements yields an Integer array of length two, each entry from
                    // convertString.
                    Object values = Array.newInstance(key.getValueType().getComponentType(), valueElements.length);
                    for (int i = 0; i < valueElements.length; i++) {
                        Array.set(values, i, convertString(key, valueElements[i].getTextContent()));
                    }
                    node.setAttribute(key, values);
                } else {
                    String stringValue = attribute.getTextContent();
                    node.setAttribute(key, convertString(key, stringValue));
                }
            }
        }
        if (children != null) {
            for (Element childElement : XMLUtil.getChildElements(children, "node")) {
                ContentNode child = read(childElement, typeClass);
                node.addChild(child);
            }
        }
        return node;

    }

    public String serialize(ContentNode node)
    {
        Document doc = XMLUtil.newDocument();
        Element root = doc.createElement("contentModel");
        root.setAttribute("class", node.getType().getClass().getName());
        doc.appendChild(root);
        Element first = doc.createElement("node");
        root.appendChild(first);
        write(node, first);
        try {
            return XMLUtil.documentToString(doc, false);
        } catch (Exception ex) {
            throw new RuntimeException("Failed to serialize content node", ex);
        }
    }

    /**
     * Entries with null values are skipped, so no attribute element is written for them. The
     * encoding follows each value's runtime class, mirroring read's choice by declared key type: a
     * node becomes one nested node element, a node array one node element per member, other arrays
     * one value element per member, anything else the attribute's text. An Integer[] holding 1 and
     * 2 yields two value elements "1" and "2".
     */
    public static void write(ContentNode node, Element element)
    {
        element.setAttribute("name", node.getName());
        element.setAttribute("type", node.getType().toString());
        element.setAttribute("id", String.valueOf(node.getType().getID()));
        if (!node.getAttributeMap().isEmpty()) {
            Element attributes = appendElement(element, "attributes");
            for (Map.Entry<AttributeKey, Object> entry : node.getAttributeMap().entrySet()) {
                if (entry.getValue() != null) {
                    Element attribute = appendElement(attributes, "attribute");
                    attribute.setAttribute("name", entry.getKey().toString());
                    attribute.setAttribute("id", String.valueOf(entry.getKey().getId()));
                    if (entry.getValue() instanceof ContentNode) {
                        Element nodeElement = appendElement(attribute, "node");
                        write((ContentNode) entry.getValue(), nodeElement);
                    } else if (entry.getValue() instanceof ContentNode[]) {
                        for (ContentNode contentNode : (ContentNode[]) entry.getValue()) {
                            Element nodeElement = appendElement(attribute, "node");
                            write(contentNode, nodeElement);
                        }

                    } else if (entry.getValue().getClass().isArray()) {
                        for (int i = 0; i < Array.getLength(entry.getValue()); i++) {
                            Element valueElement = appendElement(attribute, "value");
                            valueElement.setTextContent(getStringValue(entry.getKey(), Array.get(entry.getValue(), i)));
                        }
                    } else {
                        AttributeKey key = entry.getKey();
                        Object value = entry.getValue();
                        String stringValue = getStringValue(key, value);
                        attribute.setTextContent(stringValue);
                    }
                }
            }
        }
        // Children sit in their own children element so read can tell them apart from ContentNode
        // values nested inside attribute elements.
        if (!node.getChildren().isEmpty()) {
            Element children = appendElement(element, "children");
            for (ContentNode child : node.getChildren()) {
                Element childElement = appendElement(children, "node");
                write(child, childElement);
            }
        }
    }
}
