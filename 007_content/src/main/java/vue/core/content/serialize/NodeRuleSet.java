/*
 * Holds the rules for the NodeType enum named by typeClass, and is the JAXB root element read from
 * and written to the rule XML. Lookups scan the list in order, so the first rule for a type or
 * element name wins.
 */
package vue.core.content.serialize;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import vue.core.content.NodeType;

@XmlRootElement(name = "rules")
@XmlAccessorType(XmlAccessType.NONE)
public class NodeRuleSet
{

	/**
	 * Null until the first addNodeRule, or until unmarshalling finds a nodeRule element.
	 */
	@XmlElement(name = "nodeRule")
	private Collection<NodeRule> rules;
	@XmlAttribute(name = "typeClass")
	private Class<? extends NodeType> nodeTypeClass;

	/**
	 * @return the nodeTypeClass
	 */
	public Class<? extends NodeType> getNodeTypeClass()
	{
		return nodeTypeClass;
	}

	public void setNodeTypeClass(final Class<? extends NodeType> nodeTypeClass)
	{
		this.nodeTypeClass = nodeTypeClass;
	}

	public void addNodeRule(final NodeRule rule)
	{
		if (rules == null)
		{
			rules = new ArrayList<NodeRule>();
		}
		rules.add(rule);
	}

	/**
	 * Linear scan; returns null when no rule matches.
	 */
	public NodeRule getRule(final NodeType type)
	{
		for (final NodeRule rule : rules)
		{
			if (type.equals(rule.getNodeType()))
			{
				return rule;
			}
		}
		return null;
	}

	public NodeRule getRule(final String elementName)
	{
		for (final NodeRule rule : rules)
		{
			if (elementName.equals(rule.getElementName()))
			{
				return rule;
			}
		}
		return null;
	}

	public Collection<NodeRule> getRules()
	{
		return rules;
	}
}
