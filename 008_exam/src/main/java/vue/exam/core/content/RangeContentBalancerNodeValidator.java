/*
 * Walks the content areas of a range balancer and passes each area's minimum and maximum keys to
 * the base class's bounds helper. All faults go into one collection, which is returned as an
 * array.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a range content balancer: the range of each content area is in order.
 */
public final class RangeContentBalancerNodeValidator extends BaseNodeValidator
{
	public RangeContentBalancerNodeValidator()
	{
		super();
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		final ContentNode[] areas = node.getAttribute(AttributeKey.CONTENT_AREAS);
		// A balancer without content areas yields no faults, and each area is checked on its own.
		if (areas != null)
		{
			for (final ContentNode area : areas)
			{
				bounds(area, AttributeKey.CONTENT_AREA_MIN, AttributeKey.CONTENT_AREA_MAX, faults);
			}
		}
		return toArray(faults);
	}
}
