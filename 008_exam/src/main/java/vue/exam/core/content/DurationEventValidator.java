/*
 * Validates a node's DURATION_EVENTS against the node's own DURATION, a key it reads but does not
 * list as permitted. Each event whose trigger is later than the duration adds one fault. With a
 * duration of 600, a trigger of 600 passes and 601 does not.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks the duration events of an assessment or section: each must be a duration event that fires within the duration.
 */
public final class DurationEventValidator extends BaseNodeValidator
{
	public DurationEventValidator()
	{
		super(
			AttributeKey.DURATION_EVENTS);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		typed(node, AttributeKey.DURATION_EVENTS, NodeType.DURATION_EVENT, faults);
		final ContentNode[] events = node.getAttribute(AttributeKey.DURATION_EVENTS);
		final Long duration = node.getAttribute(AttributeKey.DURATION);
		// A missing, zero or negative duration skips the timing check, leaving the events checked
		// only by typed.
		if (events != null && duration != null && duration.longValue() > 0)
		{
			for (final ContentNode event : events)
			{
				final Long trigger = event.getAttribute(AttributeKey.DURATION_TRIGGER);
				if (trigger != null && trigger.longValue() > duration.longValue())
				{
					faults.add(fault(node, "has a duration event that fires after its duration of " + duration));
				}
			}
		}
		return toArray(faults);
	}
}
