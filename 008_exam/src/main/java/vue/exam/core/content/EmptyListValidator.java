/*
 * Permits one key and faults only an array value of length zero; an unset key passes. It reads
 * through getLocalAttribute, so the key's default is never examined.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * Permits the key and rejects an empty array as its value.
 */
public final class EmptyListValidator extends BaseNodeValidator
{
	private final AttributeKey key;

	public EmptyListValidator(final AttributeKey key)
	{
		super(key);
		this.key = key;
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Object[] values = node.getLocalAttribute(key);
		if (values != null && values.length == 0)
		{
			return new NodeFault[] {new NodeFault(true, "The attribute \"" + key + "\" of '" + node.getName() + "' may not be empty.")};
		}
		return EMPTY_FAULT_LIST;
	}
}
