package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Permits the key and rejects an array value in which an element repeats.
 */
public class DuplicateListEntryValidator extends BaseNodeValidator
{
	private final AttributeKey key;

	public DuplicateListEntryValidator(final AttributeKey key)
	{
		super(key);
		this.key = key;
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Object[] values = node.getLocalAttribute(key);
		if (values == null)
		{
			return EMPTY_FAULT_LIST;
		}
		final Set<Object> seen = new HashSet<Object>();
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		for (final Object value : values)
		{
			if (!seen.add(comparisonKey(value)))
			{
				faults.add(new NodeFault(true, "The value '" + value + "' occurs more than once in the attribute \"" + key
					+ "\" of '" + node.getName() + "'."));
			}
		}
		return toArray(faults);
	}

	/**
	 * Returns what a value is compared by when looking for repeats: the value itself.
	 */
	protected Object comparisonKey(final Object value)
	{
		return value;
	}
}
