package vue.core.content.serialize;

import com.dorlera.util.XMLUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.NodeType;

/**
 * Maps a set of elements to an attribute of type {@link ContentNode ContentNode (or array)}
 */
@XmlRootElement(name = "attributeToElementsRule")
@XmlAccessorType(XmlAccessType.NONE)
public class AttributeToElementsRule implements AttributeRule, WrappedElementAttributeRule
{
    
    @XmlJavaTypeAdapter(AttributeKeyConverter.class)
    @XmlAttribute(name = "key")
    private AttributeKey key;

    /**
     * The collection element which holds the series of elements in xml
     */
    @XmlAttribute(name = "wrapperElementName")
    private String wrapperElementName;

    /**
     * {@inheritDoc}
     */
    public String getWrapperElementName()
    {
        return wrapperElementName;
    }

    /**
     * {@inheritDoc}
     */
    public void convertToXml(NodeRuleSet ruleSet, ContentNode node, Element currentElement)
    {
        // A null value writes nothing, not even the wrapper element.
        if (node.getAttribute(key) == null)
        {
            return;
        }
        // is the object of type ContentNode ?
        List<ContentNode> nodes = new ArrayList<ContentNode>();
        // A single node is wrapped in a list so both value types share the loop below. Any other
        // value type leaves the list empty, so at most an empty wrapper is written.
        if (ContentNode.class.equals(key.getValueType()))
        {
            // so wrap it in a list
            nodes.add((ContentNode)node.getAttribute(key));
        }

        if (ContentNode[].class.equals(key.getValueType()))
        {
            nodes.addAll(Arrays.asList((ContentNode[])node.getAttribute(key)));
        }

        Document document = currentElement.getOwnerDocument();
        // for each node on that list, convert it and add it to current element as a child
        Element writeToElement = currentElement;
        if (wrapperElementName != null)
        {
            writeToElement = document.createElement(wrapperElementName);
            currentElement.appendChild(writeToElement);
        }

        for (ContentNode contentNode : nodes)
        {
            // Each child is written by the rule for its own node type and appended to the wrapper
            // or the current element.
            NodeRule rule = ruleSet.getRule(contentNode.getType());
            rule.convertToXml(ruleSet, contentNode, writeToElement);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void convertToNode(NodeRuleSet ruleSet, Element sourceElement, 
                              ContentNode currentNode, Map<ContentNode, Element> nodeElementMap,
                              List<ParsingFault> faults)
    {
        // Checked first, so a key of the wrong value type is recorded as a parsing fault instead
        // of failing on a cast.
        if (!key.getValueType().equals(ContentNode.class) && !key.getValueType().equals(ContentNode[].class))
        {
            faults.add(new ParsingFault(sourceElement, "Key of " + key + " does not have a value type of ContentNode (or array)"));
            return;
        }

        Element current = sourceElement;
        if (wrapperElementName != null)
        {
            current = XMLUtil.getChildElement(sourceElement, wrapperElementName);
        }

        // what restrictions are in place for this attribute?
        Collection<?> valueRestrictions = currentNode.getType().getValueRestrictions(key);
        List<ContentNode> nodes = new ArrayList<ContentNode>();

        // what elements can we save them too
        Element[] elements = XMLUtil.getChildElements(current);
        for (Element child : elements)
        {
            // A child whose name matches several restricted types is converted once per match.
            for (Object value : valueRestrictions)
            {
                // if its a node type
                if (value instanceof NodeType)
                {
                    NodeType childType = (NodeType)value;
                    NodeRule rule = ruleSet.getRule(childType);
                    // does the rule apply to this element?
                    if (rule.getElementName().equals(child.getNodeName()))
                    {
                        // convert to that type
                        nodes.add(rule.convertToNode(nodeElementMap, ruleSet, child, faults));

                    }
                }

            }
        }

        // if any nodes were converted
        if (!nodes.isEmpty())
        {
            // does the key reference a ContentNode attribute?
            if (key.getValueType().equals(ContentNode.class))
            {
                // For a single-node key only the first converted child is kept. Later ones are
                // converted and then discarded.
                currentNode.setAttribute(key, nodes.get(0));
            }

            // or a ContentNode[]
            if (key.getValueType().equals(ContentNode[].class))
            {
                // The array keeps the document order of the child elements. If nothing was
                // converted, the attribute stays unset.
                currentNode.setAttribute(key, nodes.toArray(new ContentNode[nodes.size()]));
            }
        }
    }

    public AttributeKey getKey()
    {
        return key;
    }

    public void setKey(AttributeKey key)
    {
        this.key = key;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " key[" + key + "] wrapperElement[" + wrapperElementName + "]";
    }
}
