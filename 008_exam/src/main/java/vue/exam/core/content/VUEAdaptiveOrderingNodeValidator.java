/*
 * Validates an adaptive ordering node, taking the attribute keys of this node type in its
 * constructor. The checks require the stopping rule and check that it holds a stopping-rule node;
 * any faults are returned as an array.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks an adaptive ordering: its content balancer, comparators and stopping rule.
 */
public final class VUEAdaptiveOrderingNodeValidator extends BaseNodeValidator
{
	public VUEAdaptiveOrderingNodeValidator()
	{
		super(
			AttributeKey.CONTENT_BALANCER,
			AttributeKey.COMPARATOR_NAME,
			AttributeKey.INITIAL_COMPARATOR,
			AttributeKey.ALL_CORRECT_COMPARATOR,
			AttributeKey.ALL_INCORRECT_COMPARATOR,
			AttributeKey.MIXED_COMPARATOR,
			AttributeKey.STOPPING_RULE,
			AttributeKey.RANDOMIZATION,
			AttributeKey.SELECTION,
			AttributeKey.ORDER_PARAMETERS);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		// The checks run in order and add to this one collection, so a missing stopping rule is
		// reported before any fault about its node type.
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.STOPPING_RULE);
		typed(node, AttributeKey.STOPPING_RULE, NodeType.STOPPING_RULE, faults);
		return toArray(faults);
	}
}
