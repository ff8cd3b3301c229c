package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.Arrays;

/**
 * Permits the given keys and requires at least one of them to have a value.
 */
public final class OneOrMoreAttributesRequiredValidator extends BaseNodeValidator
{
	private final AttributeKey[] keys;

	public OneOrMoreAttributesRequiredValidator(final AttributeKey... keys)
	{
		super(keys);
		this.keys = keys.clone();
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		for (final AttributeKey key : keys)
		{
			if (node.getAttribute(key) != null)
			{
				return EMPTY_FAULT_LIST;
			}
		}
		return new NodeFault[] {fault(node, "requires at least one of the attributes " + Arrays.asList(keys))};
	}
}
