/*
 * Warns when a section lists exit confirmation messages but its exit confirmation flag is not
 * true, and hands the message list to typed with the confirmation message type.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks the exit confirmation of a section: confirmation messages are given only when the confirmation is on.
 */
public final class ExitConfirmationValidator extends BaseNodeValidator
{
	public ExitConfirmationValidator()
	{
		super(
			AttributeKey.EXIT_CONFIRMATION,
			AttributeKey.EXIT_CONFIRMATIONS);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		final ContentNode[] messages = node.getLocalAttribute(AttributeKey.EXIT_CONFIRMATIONS);
		// The messages are read with getLocalAttribute but the flag with getAttribute, and a null
		// flag fails the Boolean.TRUE test just as false does.
		if (messages != null && !Boolean.TRUE.equals(node.getAttribute(AttributeKey.EXIT_CONFIRMATION)))
		{
			// The false first argument makes this fault a warning rather than an error, so it
			// prints as "Warning".
			faults.add(new NodeFault(false, "The " + node.getType().getLabel() + " '" + node.getName() + "' has exit confirmation messages but no exit confirmation."));
		}
		typed(node, AttributeKey.EXIT_CONFIRMATIONS, NodeType.CONFIRMATION_MESSAGE, faults);
		return toArray(faults);
	}
}
