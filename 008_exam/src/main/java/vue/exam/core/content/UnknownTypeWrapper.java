package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * Holds an attribute value as the text the content gave, for attributes whose type is only known
 * when the value is used (the operand of a comparison input validator).
 */
public final class UnknownTypeWrapper
{
	private final String value;

	public UnknownTypeWrapper(final String value)
	{
		Validator.notNull("value", value);
		this.value = value;
	}

	@Override
	public String toString()
	{
		return value;
	}
}
