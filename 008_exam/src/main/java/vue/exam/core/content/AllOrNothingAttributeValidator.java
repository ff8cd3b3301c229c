package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.Arrays;

/**
 * Permits the given keys and requires that either all of them or none of them are set.
 */
public final class AllOrNothingAttributeValidator extends BaseNodeValidator
{
	private final AttributeKey[] keys;

	public AllOrNothingAttributeValidator(final AttributeKey... keys)
	{
		super(keys);
		this.keys = keys.clone();
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		int set = 0;
		for (final AttributeKey key : keys)
		{
			if (node.getLocalAttribute(key) != null)
			{
				set++;
			}
		}
		if (set != 0 && set != keys.length)
		{
			return new NodeFault[] {new NodeFault(true, "The attributes " + Arrays.asList(keys)
				+ " must be given all together or not at all on '" + node.getName() + "'.")};
		}
		return EMPTY_FAULT_LIST;
	}
}
