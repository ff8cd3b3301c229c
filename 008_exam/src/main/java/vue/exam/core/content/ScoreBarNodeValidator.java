/*
 * Requires a score bar to show either a named input variable or a static input, and reports one
 * fault when neither is set. The link reference, colour and size keys go to the base class without
 * further check.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a score bar: the variable shown and its colours.
 */
public final class ScoreBarNodeValidator extends BaseNodeValidator
{
	public ScoreBarNodeValidator()
	{
		super(
			AttributeKey.INPUT_VARNAME,
			AttributeKey.INPUT_VAR_LINKREFID,
			AttributeKey.STATIC_INPUT,
			AttributeKey.BAR_COLOR,
			AttributeKey.WIDTH,
			AttributeKey.HEIGHT);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		// Either one alone is enough, and setting both is not a fault.
		if (node.getAttribute(AttributeKey.INPUT_VARNAME) == null && node.getAttribute(AttributeKey.STATIC_INPUT) == null)
		{
			faults.add(fault(node, "shows neither a variable nor a static value"));
		}
		return toArray(faults);
	}
}
