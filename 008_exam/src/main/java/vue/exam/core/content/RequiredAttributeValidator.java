package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Permits the given keys and requires each of them to have a value, its default included.
 */
public final class RequiredAttributeValidator extends BaseNodeValidator
{
	private final AttributeKey[] keys;

	public RequiredAttributeValidator(final AttributeKey... keys)
	{
		super(keys);
		this.keys = keys.clone();
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		for (final AttributeKey key : keys)
		{
			if (node.getAttribute(key) == null)
			{
				faults.add(new NodeFault(true, "The " + node.getType().getLabel() + " '" + node.getName()
					+ "' requires the attribute \"" + key + "\"."));
			}
		}
		return toArray(faults);
	}
}
