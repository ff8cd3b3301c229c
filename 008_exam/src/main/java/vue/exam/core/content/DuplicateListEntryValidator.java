package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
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
		final List<Object> repeated = new ArrayList<Object>();
		for (final Object value : values)
		{
			if (!seen.add(comparisonKey(value)))
			{
				repeated.add(value);
			}
		}
		if (repeated.isEmpty())
		{
			return EMPTY_FAULT_LIST;
		}
		final Collection<NodeFault> faults = new ArrayList<NodeFault>(repeated.size());
		for (final Object value : repeated)
		{
			faults.add(new NodeFault(true, "The value '" + value + "' occurs more than once in the attribute \"" + key
				+ "\" of '" + node.getName() + "'."));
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
