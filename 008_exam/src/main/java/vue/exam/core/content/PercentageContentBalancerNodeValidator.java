/*
 * Adds up the percentage attribute of each content area of a balancer and reports one fault when
 * the total is above 100. A balancer without content areas, or whose areas give no percentages,
 * passes.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a percentage content balancer: the percentages of its content areas add up to no more than 100.
 */
public final class PercentageContentBalancerNodeValidator extends BaseNodeValidator
{
	public PercentageContentBalancerNodeValidator()
	{
		super();
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		final ContentNode[] areas = node.getAttribute(AttributeKey.CONTENT_AREAS);
		if (areas != null)
		{
			double total = 0d;
			for (final ContentNode area : areas)
			{
				final Double percentage = area.getAttribute(AttributeKey.CONTENT_AREA_PERCENTAGE);
				// An area without a percentage counts as zero. For example, areas of 60, 50 and
				// unset give 110 and one fault, while 60 and 40 give exactly 100, which passes.
				total += (percentage == null) ? 0d : percentage.doubleValue();
			}
			if (total > 100d)
			{
				faults.add(fault(node, "has content area percentages that add up to " + total));
			}
		}
		return toArray(faults);
	}
}
