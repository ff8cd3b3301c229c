/*
 * Reports a fault when a selection asks for a negative number of children. The selection set,
 * ordering type, order parameters and randomization keys go to the base class without further
 * check.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a selection: how many children are selected, in which order.
 */
public final class SelectionNodeValidator extends BaseNodeValidator
{
	public SelectionNodeValidator()
	{
		super(
			AttributeKey.SELECTION_NUMBER,
			AttributeKey.SELECTION_SET,
			AttributeKey.ORDERING_TYPE,
			AttributeKey.ORDER_PARAMETERS,
			AttributeKey.RANDOMIZATION);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		final Integer number = node.getAttribute(AttributeKey.SELECTION_NUMBER);
		// Zero and an unset number both pass, while -1 gives one fault.
		if (number != null && number.intValue() < 0)
		{
			faults.add(fault(node, "selects a negative number of children"));
		}
		return toArray(faults);
	}
}
