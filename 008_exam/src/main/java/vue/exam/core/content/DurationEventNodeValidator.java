/*
 * Validates a single duration event. DURATION_ACTIONS goes through require, and only a trigger
 * below zero adds a fault: a trigger of 0 passes, and a null trigger, even after the key's
 * default, is skipped.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a duration event: when it fires and what it does.
 */
public final class DurationEventNodeValidator extends BaseNodeValidator
{
	public DurationEventNodeValidator()
	{
		super(
			AttributeKey.DURATION_TRIGGER,
			AttributeKey.DURATION_ACTIONS);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.DURATION_ACTIONS);
		final Long trigger = node.getAttribute(AttributeKey.DURATION_TRIGGER);
		if (trigger != null && trigger.longValue() < 0)
		{
			faults.add(fault(node, "has a negative trigger time"));
		}
		return toArray(faults);
	}
}
