/*
 * Requires a message action to carry text; its title, width and height are registered with the
 * base class but are optional.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a message action: the text shown and its title.
 */
public final class MessageActionNodeValidator extends BaseNodeValidator
{
	public MessageActionNodeValidator()
	{
		super(
			AttributeKey.TEXT,
			AttributeKey.TITLE,
			AttributeKey.WIDTH,
			AttributeKey.HEIGHT);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		// TEXT is the only key handed to require, which adds to the shared faults collection.
		require(node, faults, AttributeKey.TEXT);
		return toArray(faults);
	}
}
