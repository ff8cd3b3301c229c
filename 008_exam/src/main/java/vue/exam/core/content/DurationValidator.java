package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks the duration of an assessment or section and the range it may be adjusted in: the
 * duration may not be negative and the range must be in order.
 */
public final class DurationValidator extends BaseNodeValidator
{
	public DurationValidator()
	{
		super(
			AttributeKey.DURATION,
			AttributeKey.MIN_ADJUSTED_DURATION,
			AttributeKey.MAX_ADJUSTED_DURATION,
			AttributeKey.DURATION_ADJUSTMENT_RATIO);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		bounds(node, AttributeKey.MIN_ADJUSTED_DURATION, AttributeKey.MAX_ADJUSTED_DURATION, faults);
		final Long duration = node.getAttribute(AttributeKey.DURATION);
		if (duration != null && duration.longValue() < 0)
		{
			faults.add(fault(node, "has a negative duration"));
		}
		return toArray(faults);
	}
}
