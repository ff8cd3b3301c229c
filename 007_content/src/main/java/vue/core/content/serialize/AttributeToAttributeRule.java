/*
 * Maps one ContentNode attribute, chosen by key, to one XML attribute named attributeName on the
 * node's own element. On reading, a present XML attribute is parsed into the key's value type by
 * SimpleContentNodeSerialization and set on the node. An absent attribute leaves the node
 * untouched. On writing, a locally set value that differs from the key's default is emitted, after
 * the optional transformation.
 */
package vue.core.content.serialize;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3c.dom.Element;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;

/**
 * A rule that deals with mapping an {@link ContentNode} attribute to an {@link Element} attribute
 * and vice-versa. 
 */
@XmlRootElement(name = "attributeToAttributeRule")
@XmlAccessorType(XmlAccessType.NONE)
public class AttributeToAttributeRule implements AttributeRule
{
    @XmlAttribute(name = "attribute")
    private String attributeName;

    @XmlJavaTypeAdapter(AttributeKeyConverter.class)
    @XmlAttribute(name = "key")
    private AttributeKey key;

    private AttributeTransformation transformation;

    /**
     * {@inheritDoc}
     */
    public void convertToNode(NodeRuleSet ruleSet, Element sourceElement, 
                              ContentNode currentNode, Map<ContentNode, Element> nodeElementMap,
                              List<ParsingFault> faults)
    {
        // hasAttribute is checked first because DOM getAttribute returns an empty string for a
        // missing attribute, which would otherwise be converted and set.
        if (sourceElement.hasAttribute(attributeName))
        {
            String stringValue = sourceElement.getAttribute(attributeName);
            Object value = SimpleContentNodeSerialization.convertString(key, stringValue);
            currentNode.setAttribute(key, value);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void convertToXml(NodeRuleSet ruleSet, ContentNode currentNode, Element currentElement)
    {
        // Only the node's local value is read, and a null result writes nothing.
        Object value = currentNode.getLocalAttribute(key);

        if (value != null)
        {   
            // A value equal to the key's default is omitted, so reading the element back finds no
            // attribute and leaves the node's value unset.
            if (value.equals(key.getDefault()) ) return;

            if (transformation != null)
            {
                // The transformation is applied to the object before string conversion, so
                // getStringValue sees the transformed value.
                value = transformation.toXML(value);
            }

            String stringValue = SimpleContentNodeSerialization.getStringValue(key, value);

            currentElement.setAttribute(attributeName, stringValue);
        }
    }

    public String getAttributeName()
    {
        return attributeName;
    }

    public AttributeKey getKey()
    {
        return key;
    }

    public void setAttributeName(String attributeName)
    {
        this.attributeName = attributeName;
    }

    public void setKey(AttributeKey key)
    {
        this.key = key;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " key[" + key + "] name[" + attributeName + "]";
    }
}
