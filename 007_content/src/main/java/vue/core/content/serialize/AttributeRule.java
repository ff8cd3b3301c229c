package vue.core.content.serialize;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;

/**
 * An interface for rules that deal with attributes and their serialization
 *
 */
public interface AttributeRule
{
    /**
     * @return the key this rule applies too
     */
    AttributeKey getKey();

    /**
     * Converts the specified node and adds the appropriate information to the specified element
     * 
     * @param ruleSet the rule set currently being applied
     * @param sourceNode the source node
     * @param currentElement the current element that that may be altered by this rule.  this element
     * may be complete as in the case of a {@link NodeToElementRule} or it may only represent the
     * node that was currently being dealt with, in the case of
     * {@link ElementToElementRule}, {@link ElementToNodeRule}
     */
    void convertToXml(NodeRuleSet ruleSet, ContentNode sourceNode, Element currentElement);

    /**
     * Converts the specified element and adds the appropriate information to the specified node
     * 
     * @param ruleSet  the rule set currently being applied
     * @param sourceElement the source element
     * @param currentNode the current node that that may be altered by this rule.  this element
     * * may be complete as in the case of a {@link ElementToNodeRule} or it may only represent the
     * * node that was currently being dealt with, in the case of
     * {@link NodeToElementRule}, {@link NodeToNodeRule}
     * @param nodeElementMap map of parsed map.  this map is being incrementally filled with nodes
     * @param faults container for parsing faults
     */
    void convertToNode(NodeRuleSet ruleSet, Element sourceElement, ContentNode currentNode, Map<ContentNode, Element> nodeElementMap, List<ParsingFault> faults);
}
