package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Permits the given keys and requires each of them to have a value, its default included.
 */
public class RequiredAttributeValidator extends BaseNodeValidator
{
	private final AttributeKey[] keys;
	private final boolean local;

	public RequiredAttributeValidator(final AttributeKey... keys)
	{
		this(false, keys);
	}

	/**
	 * @param local whether each key must be set on the node itself, its default not counting
	 * @param keys the required keys
	 */
	RequiredAttributeValidator(final boolean local, final AttributeKey... keys)
	{
		super(keys);
		this.keys = keys.clone();
		this.local = local;
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		for (final AttributeKey key : keys)
		{
			if ((local ? node.getLocalAttribute(key) : node.getAttribute(key)) == null)
			{
				faults.add(fault(node, local ? "must set the attribute \"" + key + "\" itself" : "requires the attribute \"" + key + '"'));
			}
		}
		return toArray(faults);
	}
}
