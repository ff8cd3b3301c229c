package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Permits the keys and requires each of their array values, when set, to hold at least the given
 * number of elements.
 */
public final class MinimumArrayElementsValidator extends BaseNodeValidator
{
	private final AttributeKey[] keys;
	private final int limit;

	public MinimumArrayElementsValidator(final int limit, final AttributeKey... keys)
	{
		super(keys);
		Validator.notNegative("limit", limit);
		this.limit = limit;
		this.keys = keys.clone();
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		for (final AttributeKey key : keys)
		{
			final Object[] values = node.getLocalAttribute(key);
			if (values != null && values.length < limit)
			{
				faults.add(new NodeFault(true, "The attribute \"" + key + "\" of '" + node.getName()
					+ "' must hold at least " + limit + " elements; found " + values.length + '.'));
			}
		}
		return toArray(faults);
	}
}
