/*
 * Checks that the input validation node of a short response item has a type whose text ends in
 * "_input_validator".
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks the input validation of a short response item: it must be an input validator.
 */
public final class InputValidatorValidator extends BaseNodeValidator
{
	public InputValidatorValidator()
	{
		super(
			AttributeKey.INPUT_VALIDATORS);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		final ContentNode validation = node.getAttribute(AttributeKey.INPUT_VALIDATION);
		// The test uses the type's toString, and the label appears only in the message; a node
		// with no input validation gets no fault.
		if (validation != null && !validation.getType().toString().endsWith("_input_validator"))
		{
			faults.add(fault(node, "has an input validation of type " + validation.getType().getLabel()));
		}
		return toArray(faults);
	}
}
