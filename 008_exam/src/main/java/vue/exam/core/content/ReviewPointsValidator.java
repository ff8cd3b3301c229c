/*
 * Checks a node's review points. The base class's typed helper is given the review point node
 * type, and then a set of the review types seen so far reports a fault each time a type repeats.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks the review points of a node: each is a review point and each kind of review is offered once.
 */
public final class ReviewPointsValidator extends BaseNodeValidator
{
	public ReviewPointsValidator()
	{
		super(
			AttributeKey.REVIEW_POINTS,
			AttributeKey.REVIEW_POINT);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		typed(node, AttributeKey.REVIEW_POINTS, NodeType.REVIEW_POINT, faults);
		final ContentNode[] points = node.getAttribute(AttributeKey.REVIEW_POINTS);
		if (points != null)
		{
			final Set<Object> types = new HashSet<Object>();
			for (final ContentNode point : points)
			{
				// Set.add returns false for a repeat. For example, types PRESCORE, COMMENT,
				// PRESCORE give one fault at the third point. Points without a review type share
				// the null entry, so two such points also give a fault.
				if (!types.add(point.getAttribute(AttributeKey.REVIEW_TYPE)))
				{
					faults.add(fault(node, "offers the review " + point.getAttribute(AttributeKey.REVIEW_TYPE) + " more than once"));
				}
			}
		}
		return toArray(faults);
	}
}
