package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * Permits the key and requires its text value to be a whole number that is not negative.
 */
public final class NotNegativeIntegerAttributeValidator extends BaseNodeValidator
{
	private final AttributeKey key;

	public NotNegativeIntegerAttributeValidator(final AttributeKey key)
	{
		super(key);
		this.key = key;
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
		try
		{
			if (Integer.parseInt(value.toString().trim()) >= 0)
			{
				return EMPTY_FAULT_LIST;
			}
		}
		catch (final NumberFormatException ex)
		{
			// Reported below like a negative number.
		}
		return new NodeFault[] {new NodeFault(true, "The attribute \"" + key + "\" of '" + node.getName()
			+ "' must be a whole number not less than zero; found '" + value + "'.")};
	}
}
