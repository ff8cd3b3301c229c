package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Permits the given keys and requires each of them to be set on the node itself; a key's default
 * does not count.
 */
public final class RequiredLocalAttributeValidator extends BaseNodeValidator
{
	private final AttributeKey[] keys;

	public RequiredLocalAttributeValidator(final AttributeKey... keys)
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
			if (node.getLocalAttribute(key) == null)
			{
				faults.add(new NodeFault(true, "The " + node.getType().getLabel() + " '" + node.getName()
					+ "' must set the attribute \"" + key + "\" itself."));
			}
		}
		return toArray(faults);
	}
}
