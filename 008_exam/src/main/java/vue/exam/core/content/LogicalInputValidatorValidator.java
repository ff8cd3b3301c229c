/*
 * Checks that every part a logical input validator combines has a type whose text ends in
 * "_input_validator".
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a logical input validator: each of its parts must be an input validator.
 */
public final class LogicalInputValidatorValidator extends BaseNodeValidator
{
	public LogicalInputValidatorValidator()
	{
		super();
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		final ContentNode[] parts = node.getAttribute(AttributeKey.INPUT_VALIDATORS);
		if (parts != null)
		{
			for (final ContentNode part : parts)
			{
				// Each bad part adds its own fault, so two parts of other types give two faults,
				// and a null or empty parts array gives none.
				if (!part.getType().toString().endsWith("_input_validator"))
				{
					faults.add(fault(node, "combines a " + part.getType().getLabel()));
				}
			}
		}
		return toArray(faults);
	}
}
