/*
 * Requires a scripted ordering to carry a script. Its script type, selection and order parameters
 * go to the base class unchecked, so a node that has only a script produces no fault.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a scripted ordering: its script and selection.
 */
public final class ScriptedOrderingNodeValidator extends BaseNodeValidator
{
	public ScriptedOrderingNodeValidator()
	{
		super(
			AttributeKey.SCRIPT,
			AttributeKey.SCRIPT_TYPE,
			AttributeKey.SELECTION,
			AttributeKey.ORDER_PARAMETERS);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.SCRIPT);
		return toArray(faults);
	}
}
