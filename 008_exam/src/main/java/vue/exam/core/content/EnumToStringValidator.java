package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.Arrays;

/**
 * Permits the key and requires its text value, when set, to name one of the given constants,
 * that is to equal the text of one of them ignoring case.
 */
public final class EnumToStringValidator extends BaseNodeValidator
{
	private final AttributeKey key;
	private final Object[] values;

	public EnumToStringValidator(final AttributeKey key, final Object... values)
	{
		super(key);
		Validator.notEmpty("values", values);
		this.key = key;
		this.values = values.clone();
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Object value = node.getLocalAttribute(key);
		if (value == null)
		{
			return EMPTY_FAULT_LIST;
		}
		for (final Object allowed : values)
		{
			if (allowed.toString().equalsIgnoreCase(value.toString()))
			{
				return EMPTY_FAULT_LIST;
			}
		}
		return new NodeFault[] {new NodeFault(true, "The value '" + value + "' of the attribute \"" + key
			+ "\" is not one of " + Arrays.asList(values) + '.')};
	}
}
