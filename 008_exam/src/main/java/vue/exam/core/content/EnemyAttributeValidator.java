package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Permits the given keys but allows at most one of them to be set on the same node.
 */
public final class EnemyAttributeValidator extends BaseNodeValidator
{
	private final AttributeKey[] keys;

	public EnemyAttributeValidator(final AttributeKey... keys)
	{
		super(keys);
		this.keys = keys.clone();
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final List<AttributeKey> found = new ArrayList<AttributeKey>(keys.length);
		for (final AttributeKey key : keys)
		{
			if (node.getLocalAttribute(key) != null)
			{
				found.add(key);
			}
		}
		if (found.size() > 1)
		{
			return new NodeFault[] {new NodeFault(true, "Only one of the attributes " + Arrays.asList(keys)
				+ " may be used on the same node; found " + found + '.')};
		}
		return EMPTY_FAULT_LIST;
	}
}
