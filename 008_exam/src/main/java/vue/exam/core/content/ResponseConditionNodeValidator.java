/*
 * Reports a fault when a response condition's evaluation point is the empty string. An unset
 * evaluation point passes, and the base class is given no keys.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a response condition: when it is evaluated.
 */
public final class ResponseConditionNodeValidator extends BaseNodeValidator
{
	public ResponseConditionNodeValidator()
	{
		super();
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		final String when = node.getAttribute(AttributeKey.EVALUATED_WHEN);
		// Only length zero fails, so a value made only of spaces is accepted.
		if (when != null && when.length() == 0)
		{
			faults.add(fault(node, "has an empty evaluation point"));
		}
		return toArray(faults);
	}
}
