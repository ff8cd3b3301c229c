/*
 * Validates only the outcome variables declared on an item's RESPONSE_RULE_SET, delegating the
 * checks to VariableMatcher.validateOutcomeVariables and returning its faults as a new array. An
 * item without a rule set or without variables yields an empty array, and acceptNode reports
 * nothing.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

public final class ItemVariableNodeValidator extends BaseNodeValidator {

	public ItemVariableNodeValidator() {
		super();
	}

	@Override
	public NodeFault[] acceptContent(ContentNode node, ContentDictionary dictionary) {
        if (node == null) {
            throw new IllegalArgumentException("Null: node");
        }
        if (dictionary == null) {
            throw new IllegalArgumentException("Null: dictionary");
        }
        List<NodeFault> faults = new ArrayList<NodeFault>();
        // Variables are read from the rule set node, not from the item itself.
        ContentNode ruleSet = (ContentNode) node.getAttribute(AttributeKey.RESPONSE_RULE_SET);
        if (ruleSet != null) {
            ContentNode[] variables = (ContentNode[]) ruleSet.getAttribute(AttributeKey.VARIABLES);
            if (variables != null) {
                faults.addAll(VariableMatcher.validateOutcomeVariables(variables));
            }
        }
        return faults.toArray(new NodeFault[faults.size()]);
    }

    @Override
    public NodeFault[] acceptNode(ContentNode node) {
        return EMPTY_FAULT_LIST;
    }

}
