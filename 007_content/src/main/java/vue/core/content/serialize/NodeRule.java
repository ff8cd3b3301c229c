/*
 * Maps one NodeType to one XML element and back, with attribute rules deciding how each attribute
 * key is stored. convertToNode builds a ContentNode, lets each attribute rule fill it, reports
 * unknown XML attributes and child elements as ParsingFaults, then recurses into the children
 * through the rules that the NodeRuleSet holds for permitted child types. convertToXml walks the
 * opposite way. A rule is read by JAXB from its fields only, with attribute rules limited to three
 * subclasses, or built in code by createFromType.
 */
package vue.core.content.serialize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.NodeType;
import vue.core.content.util.XMLUtil;

@XmlRootElement(name = "nodeRule")
@XmlAccessorType(XmlAccessType.NONE)
public class NodeRule
{
	public void addAttributeRule(final AttributeRule rule)
	{
		attributeRules.add(rule);
	}

	/**
	 * The list is created on first use, since the field stays null when the XML has no
	 * attributeAnnotation elements.
	 */
	public void addExternalReferenceKey(final AttributeAnnotation key)
	{
		if (attributeAnnotations == null)
		{
			attributeAnnotations = new ArrayList<AttributeAnnotation>();
		}
		attributeAnnotations.add(key);
	}

	/**
	 * Parsing goes on past every problem: faults are only collected, so the returned node may be
	 * partial. Each converted node is mapped to its element for later line lookups.
	 */
	public ContentNode convertToNode(final Map<ContentNode, Element> nodeElementMap,
			final NodeRuleSet ruleSet, final Element element, final List<ParsingFault> faults)
	{
		final ContentNode node = new ContentNode(getNodeType(), null);
		nodeElementMap.put(node, element);
		final List<ParsingFault> ruleFaults = new ArrayList<ParsingFault>();
		for (final AttributeRule attributeRule : getAttributeRules())
		{
			attributeRule.convertToNode(ruleSet, element, node, nodeElementMap, faults);
		}

		final NamedNodeMap attributes = element.getAttributes();
		// Each XML attribute must match the attributeName of some AttributeToAttributeRule; for
		// example, an attribute foo with no such rule adds "Invalid attribute foo".
		for (int i = 0; i < attributes.getLength(); i++)
		{
			final String name = attributes.item(i).getNodeName();

			boolean found = false;
			for (final AttributeRule attributeRule : getAttributeRules())
			{

				if (attributeRule instanceof AttributeToAttributeRule)
				{
					final AttributeToAttributeRule attributeToAttributeRule =
							(AttributeToAttributeRule) attributeRule;
					if (attributeToAttributeRule.getAttributeName().equals(name))
					{
						found = true;
						break;
					}
				}
			}
			if (!found)
			{
				faults.add(new ParsingFault(element, "Invalid attribute " + name));
			}
		}


		// A child element is accepted when its name is one of these: the element name of a
		// permitted child type; the wrapper name of a WrappedElementAttributeRule; or, for an
		// AttributeToElementsRule without a wrapper, the element name of a type allowed as its
		// key's value.
		for (final Element child : XMLUtil.getChildElements(element))
		{
			boolean found = false;
			final String name = child.getNodeName();
			for (final NodeType childType : getNodeType().getPermittedChildren())
			{

				final NodeRule rule = ruleSet.getRule(childType);
				if (rule.getElementName().equals(name))
				{
					found = true;
					break;
				}
			}

			if (!found)
			{
				for (final AttributeRule attributeRule : getAttributeRules())
				{

					if (attributeRule instanceof WrappedElementAttributeRule)
					{
						if (name.equals(((WrappedElementAttributeRule) attributeRule).getWrapperElementName()))
						{
							found = true;
							break;
						}
					}
					if (attributeRule instanceof AttributeToElementsRule)
					{
						final AttributeToElementsRule attributeToElementsRule =
								(AttributeToElementsRule) attributeRule;
						if (attributeToElementsRule.getWrapperElementName() == null)
						{


							for (final NodeType childType : (Collection<NodeType>) (Collection) getNodeType().getValueRestrictions(attributeRule.getKey()))
							{

								final NodeRule rule = ruleSet.getRule(childType);
								if (rule.getElementName().equals(name))
								{
									found = true;
									break;
								}
							}
						}
					}
				}
			}
			if (!found)
			{
				faults.add(new ParsingFault(child, "Invalid element " + name));
			}
		}

		// Children are grouped by the order of permitted types, not by document order: with
		// permitted types [A, B] and elements b, a, b, the node gets A, B, B. Elements accepted
		// only through attribute rules are left to those rules.
		for (final NodeType type : getNodeType().getPermittedChildren())
		{
			final NodeRule rule = ruleSet.getRule(type);
			for (final Element child : XMLUtil.getChildElements(element, rule.getElementName()))
			{
				final ContentNode childNode = rule.convertToNode(nodeElementMap, ruleSet, child, faults);
				node.addChild(childNode);
			}
		}
		return node;
	}

	/**
	 * Appends this rule's element and lets each attribute rule write into it. Child nodes of a
	 * permitted child type follow, each written by the rule for its type, as convertToNode reads
	 * them back.
	 */
	public void convertToXml(final NodeRuleSet ruleSet, final ContentNode node,
			final Element currentElement)
	{
		final Document document = currentElement.getOwnerDocument();
		final Element nodeElement = document.createElement(getElementName());
		currentElement.appendChild(nodeElement);
		for (final AttributeRule attributeRule : getAttributeRules())
		{
			attributeRule.convertToXml(ruleSet, node, nodeElement);
		}
		for (final ContentNode child : node.getChildren())
		{
			// Children whose type is not permitted here are skipped without a fault.
			if (getNodeType().getPermittedChildren().contains(child.getType()))
			{
				ruleSet.getRule(child.getType()).convertToXml(ruleSet, child, nodeElement);
			}
		}

	}

	/**
	 * JAXB reads this list inside an attributeRules wrapper and accepts only these three
	 * AttributeRule subclasses.
	 */
	@XmlElementRefs({@XmlElementRef(type = AttributeToAttributeRule.class), @XmlElementRef(type = AttributeToContentRule.class), @XmlElementRef(type = AttributeToElementsRule.class)})
	@XmlElementWrapper(name = "attributeRules")
	private Collection<AttributeRule> attributeRules = new ArrayList<AttributeRule>();
	@XmlAttribute(name = "elementName")
	private String elementName;

	/**
	 * Null when the XML has none; the getters below treat that case as empty.
	 */
	@XmlElement(name = "attributeAnnotation")
	private Collection<AttributeAnnotation> attributeAnnotations;
	/**
	 * Written as a string by the NodeTypeConverter registered on the marshaller or unmarshaller.
	 */
	@XmlJavaTypeAdapter(value = NodeTypeConverter.class)
	@XmlAttribute(name = "type")
	private NodeType nodeType;

	/**
	 * Builds a default rule named after the type. A key whose value type is ContentNode or
	 * ContentNode[] becomes child elements, a key named styled_text becomes XML content, and any
	 * other key becomes an XML attribute of the same name. For example, keys id and styled_text
	 * give an attribute id plus XML content.
	 */
	public static NodeRule createFromType(final NodeType type)
	{
		final NodeRule rule = new NodeRule();
		rule.setNodeType(type);
		rule.setElementName(type.getName());
		for (final AttributeKey key : NodeType.Util.getAttributeKeys(type))
		{
			if (ContentNode.class.equals(key.getValueType())
					|| ContentNode[].class.equals(key.getValueType()))
			{
				final AttributeToElementsRule attributeRule = new AttributeToElementsRule();
				attributeRule.setKey(key);
				rule.addAttributeRule(attributeRule);
				continue;
			}
			else if ("styled_text".equals(key.getName()))
			{
				final AttributeToContentRule attributeRule = new AttributeToContentRule();
				attributeRule.setKey(key);
				attributeRule.setXmlContent(true);
				rule.addAttributeRule(attributeRule);
				continue;
			}
			final AttributeToAttributeRule attributeRule = new AttributeToAttributeRule();
			attributeRule.setKey(key);
			attributeRule.setAttributeName(key.getName());

			rule.addAttributeRule(attributeRule);

		}
		return rule;
	}

	/**
	 * @return the attributeRules
	 */
	public Collection<AttributeRule> getAttributeRules()
	{
		return attributeRules;
	}

	/**
	 * Returns a new collection of the rules whose key equals the given one, empty when there are
	 * none; validate relies on that.
	 */
	public Collection<AttributeRule> getAttributeRules(final AttributeKey key)
	{
		final Collection<AttributeRule> rules = new ArrayList<AttributeRule>();
		for (final AttributeRule rule : attributeRules)
		{
			if (key.equals(rule.getKey()))
			{
				rules.add(rule);
			}
		}
		return rules;
	}

	public String getElementName()
	{
		return elementName;
	}

	public Collection<AttributeAnnotation> getAttributeAnnotations()
	{
		if (attributeAnnotations == null)
		{
			return Collections.emptyList();
		}
		return attributeAnnotations;
	}

	/**
	 * Handles a null annotation list and returns a new list of keys in annotation order, with
	 * repeats if several matching annotations share a key.
	 */
	public Collection<AttributeKey> getKeysByAnnotationType(final AttributeAnnotationType annotationType)
	{
		if (attributeAnnotations == null)
		{
			return Collections.emptyList();
		}
		final Collection<AttributeKey> matched = new ArrayList<AttributeKey>();
		for (final AttributeAnnotation annotation : attributeAnnotations)
		{
			if (annotationType.equals(annotation.getType()))
			{
				matched.add(annotation.getKey());
			}
		}
		return matched;
	}

	public NodeType getNodeType()
	{
		return nodeType;
	}

	public void removeAttributeRule(final AttributeRule rule)
	{
		attributeRules.remove(rule);
	}

	public void setAttributeRules(final Collection<AttributeRule> attributeRules)
	{
		this.attributeRules = attributeRules;
	}

	public void setElementName(final String elementName)
	{
		this.elementName = elementName;
	}

	public void setNodeType(final NodeType nodeType)
	{
		this.nodeType = nodeType;
	}
}
