/*
 * Requires a logical operator node to have an operation and operators, and a NOT operation to take
 * exactly one operator.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a logical response operator: the operation and the operators it combines; NOT takes exactly one operator.
 */
public final class LogicalOperatorNodeValidator extends BaseNodeValidator
{
	public LogicalOperatorNodeValidator()
	{
		super(
			AttributeKey.BOOLEAN_OPERATION,
			AttributeKey.OPERATORS);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.BOOLEAN_OPERATION, AttributeKey.OPERATORS);
		final ContentNode[] operators = node.getAttribute(AttributeKey.OPERATORS);
		// The count check runs only when operators are set and the operation equals NOT, so other
		// operations take any count; for example, NOT over 2 operators gives "negates 2 operators
		// instead of one".
		if (operators != null && BooleanOperation.NOT.equals(node.getAttribute(AttributeKey.BOOLEAN_OPERATION)) && operators.length != 1)
		{
			faults.add(fault(node, "negates " + operators.length + " operators instead of one"));
		}
		return toArray(faults);
	}
}
