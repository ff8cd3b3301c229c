/*
 * Faults a node whose OPERANDS array has fewer than two elements. No keys are passed to the base
 * constructor, so acceptAttribute rejects every key.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks an arithmetic variable evaluation: it needs at least two operands.
 */
public final class ArithmeticValidator extends BaseNodeValidator
{
	public ArithmeticValidator()
	{
		super();
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		final Object[] operands = node.getAttribute(AttributeKey.OPERANDS);
		// An unset OPERANDS gives null and passes; an array of one element gives the fault.
		if (operands != null && operands.length < 2)
		{
			faults.add(fault(node, "needs at least two operands"));
		}
		return toArray(faults);
	}
}
