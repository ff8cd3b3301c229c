/*
 * Maps a ContentNode attribute to the body of an element, which is either the element itself or an
 * optional wrapper child. In plain mode the body is the element's text content, converted by
 * SimpleContentNodeSerialization. In xmlContent mode the attribute holds an XML fragment as a
 * string. convertToXml parses that string into child elements, and convertToNode serializes the
 * children back into one single-line string. The two directions are symmetric around the wrapper:
 * writing omits the wrapper for default values, and reading treats a missing wrapper as "leave
 * unset".
 */
package vue.core.content.serialize;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.util.XMLUtil;

/**
 * A {@link vue.core.content.serialize.AttributeRule} for mapping between attribute and xml content
 * of an element
 */
@XmlRootElement(name = "attributeToContentRule")
@XmlAccessorType(XmlAccessType.NONE)
public class AttributeToContentRule implements AttributeRule, WrappedElementAttributeRule
{

    @XmlJavaTypeAdapter(AttributeKeyConverter.class)
    @XmlAttribute(name = "key")
    private AttributeKey key;

    private AttributeTransformation transformation;

    /**
     * An optional wrapper element which is used in xml to store the attribute data.  If the wrapper
     * element does not exist on xml -> node then the attribute is not set on the node.
     */
    @XmlAttribute(name = "wrapperElementName")
    private String wrapperElementName;

    /**
     * Attributes can be string based or xml based, if this is true then this rule will be persisted
     * as raw xml content.
     */
    @XmlAttribute(name = "xmlContent")
    private boolean xmlContent;

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public void convertToNode(NodeRuleSet ruleSet, Element sourceElement, 
                              ContentNode currentNode, Map<ContentNode, Element> nodeElementMap, 
                              List<ParsingFault> faults)
    {
        Element current = sourceElement;
        // With a wrapper name set, a missing wrapper child means nothing was written, so the node
        // is left unchanged.
        if (wrapperElementName != null)
        {
            Element childElement = XMLUtil.getChildElement(current, wrapperElementName);
            if (childElement == null) return;
            current = childElement;
        }
        if (xmlContent)
        {
            // The children are copied into a fresh document under a temporary content root so they
            // can be serialized together. importNode is needed because DOM nodes cannot be
            // appended across documents.
            Document doc = XMLUtil.newDocument();
            Element root = doc.createElement("content");
            doc.appendChild(root);

            for (Node node : XMLUtil.getChildren(current))
            {
                // as we are building a new document, ignore attribute nodes.
                if (!(Node.ATTRIBUTE_NODE == node.getNodeType()))
                {
                    root.appendChild(doc.importNode(node, true));
                }
            }
               
            try
            {
                String xmlText = XMLUtil.documentToString(doc, true);
                
                // remove the wrapper tags and new lines
                xmlText = xmlText.replace("<content>", "");
                xmlText = xmlText.replace("</content>", "");
                xmlText = xmlText.replace("\n", "");
                xmlText = xmlText.replace("\r", "");
                
                currentNode.setAttribute(key, xmlText);
            }
            catch (TransformerException ex)
            {
                // A serialization failure is rethrown unchecked rather than added to faults, which
                // aborts the whole parse.
                throw new RuntimeException("Failed to create xml text", ex);
            }

        }
        else if ( current.getTextContent() != null && current.getTextContent().length() > 0)
        {
            // This branch is reached only for non-empty text, so an empty element leaves the
            // attribute unset.
            String content = current.getTextContent();
            Object value = SimpleContentNodeSerialization.convertString(key, content);
            currentNode.setAttribute(key, value);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void convertToXml(NodeRuleSet ruleSet, ContentNode currentNode, Element currentElement)
    {
        Object value = currentNode.getLocalAttribute(key);

        if (value != null)
        {   
            // A default value is skipped before any wrapper is created, so no empty wrapper is
            // written. On reading, convertToNode then finds no wrapper and leaves the attribute
            // unset.
            if (value.equals(key.getDefault()) ) return;

            if (transformation != null)
            {
                value = transformation.toXML(value);
            }

            String stringValue = SimpleContentNodeSerialization.getStringValue(key, value);

            Element writeToElement = currentElement;

            if (wrapperElementName != null)
            {
                // The wrapper is created in currentElement's document and appended, so the content
                // goes one level below the node's element.
                writeToElement = currentElement.getOwnerDocument().createElement(wrapperElementName);
                currentElement.appendChild(writeToElement);
            }

            if (xmlContent)
            {
                // text must be xml, wrap in dummy tags and write each element:
                String xml = "<foobar>" + stringValue + "</foobar>";

                try
                {
                    Document newDocument = XMLUtil.stringToDocument(xml, false);
                    Element root = newDocument.getDocumentElement();

                    // Only element children are copied; text that sits directly at the top level
                    // of the fragment, such as "hi" in "hi<b/>", is dropped.
                    Element[] elements = XMLUtil.getChildElements(root);

                    for (Element element : elements)
                    {
                        // import the node
                        Node copy = currentElement.getOwnerDocument().importNode(element, true);
                        // Copies are appended in source order under the wrapper, or under the
                        // node's element when there is no wrapper.
                        writeToElement.appendChild(copy);
                    }

                }
                catch (Exception ex)
                {
                    // Any parse failure, such as a value that is not well-formed XML, aborts with
                    // an unchecked exception.
                    throw new RuntimeException("Failed to create xml from attribute content", ex);
                }
            }
            else
            {
                // setTextContent replaces all existing children of the target. Without a wrapper
                // the target is currentElement itself, so children that earlier rules appended are
                // removed; rule order therefore matters.
                writeToElement.setTextContent(stringValue);
            }
        }
    }

    public AttributeKey getKey()
    {
        return key;
    }

    public AttributeTransformation getTransformation()
    {
        return transformation;
    }

    public String getWrapperElementName()
    {
        return wrapperElementName;
    }

    public void setKey(AttributeKey key)
    {
        this.key = key;
    }

    public void setTransformation(AttributeTransformation transformation)
    {
        this.transformation = transformation;
    }

    public void setWrapperElementName(String wrapperElementName)
    {
        this.wrapperElementName = wrapperElementName;
    }

    public void setXmlContent(boolean xmlContent)
    {
        this.xmlContent = xmlContent;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " key[" + key + "] wrapperElement["+wrapperElementName+"]";
    }

}
