package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a region of a hot spot item: a polygon of at least three points.
 */
public final class HotSpotBoundedRegionNodeValidator extends BaseNodeValidator
{
	public HotSpotBoundedRegionNodeValidator()
	{
		super(
			AttributeKey.HOT_SPOT_POINTS,
			AttributeKey.LABEL);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		final Object[] points = node.getAttribute(AttributeKey.HOT_SPOT_POINTS);
		if (points != null && points.length < 3)
		{
			faults.add(fault(node, "needs at least three points"));
		}
		return toArray(faults);
	}
}
