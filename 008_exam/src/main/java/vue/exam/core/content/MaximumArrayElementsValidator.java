package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * Permits the key and requires its array value, when set, to hold at most the given number of
 * elements.
 */
public final class MaximumArrayElementsValidator extends BaseNodeValidator
{
	private final AttributeKey key;
	private final int limit;

	public MaximumArrayElementsValidator(final int limit, final AttributeKey key)
	{
		super(key);
		Validator.notNegative("limit", limit);
		this.limit = limit;
		this.key = key;
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Object[] values = node.getLocalAttribute(key);
		if (values != null && values.length > limit)
		{
			return new NodeFault[] {new NodeFault(true, "The attribute \"" + key + "\" of '" + node.getName()
				+ "' must hold at most " + limit + " elements; found " + values.length + '.')};
		}
		return EMPTY_FAULT_LIST;
	}
}
