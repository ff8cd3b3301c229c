/*
 * Checks a response state condition by requiring its operators and state actions, then passing the
 * state actions to the base class's typed helper with the response state action node type. All
 * faults go into one collection, which is returned as an array.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a response state condition: its operators and the state actions they trigger.
 */
public final class ResponseStateConditionNodeValidator extends BaseNodeValidator
{
	public ResponseStateConditionNodeValidator()
	{
		super(
			AttributeKey.OPERATORS,
			AttributeKey.RESPONSE_STATE_ACTIONS,
			AttributeKey.CONTINUE,
			AttributeKey.TITLE);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		// Both helpers write into the same collection, so a single call can return faults from
		// each.
		require(node, faults, AttributeKey.OPERATORS, AttributeKey.RESPONSE_STATE_ACTIONS);
		typed(node, AttributeKey.RESPONSE_STATE_ACTIONS, NodeType.RESPONSE_STATE_ACTION, faults);
		return toArray(faults);
	}
}
