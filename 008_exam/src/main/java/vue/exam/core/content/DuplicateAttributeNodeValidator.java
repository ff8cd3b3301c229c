package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Permits the key of a node array and requires the nodes in it to differ in the value of the
 * other key (for example the labels of frame ranges).
 */
public final class DuplicateAttributeNodeValidator extends BaseNodeValidator
{
	private final AttributeKey arrayKey;
	private final AttributeKey valueKey;

	public DuplicateAttributeNodeValidator(final AttributeKey arrayKey, final AttributeKey valueKey)
	{
		super(arrayKey);
		Validator.notNull("valueKey", valueKey);
		this.arrayKey = arrayKey;
		this.valueKey = valueKey;
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final ContentNode[] elements = node.getLocalAttribute(arrayKey);
		if (elements == null)
		{
			return EMPTY_FAULT_LIST;
		}
		final Set<Object> seen = new HashSet<Object>();
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		for (final ContentNode element : elements)
		{
			final Object value = element.getAttribute(valueKey);
			if (value != null && !seen.add(value))
			{
				faults.add(new NodeFault(true, "The " + valueKey.getLabel() + " '" + value + "' is used more than once in the attribute \""
					+ arrayKey + "\" of '" + node.getName() + "'."));
			}
		}
		return toArray(faults);
	}
}
