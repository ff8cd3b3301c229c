package vue.exam.core.content;

/**
 * Checks the values of a boolean variable: each must be "true" or "false", ignoring case.
 */
final class VariableBooleanValidator extends VariableTypeValidator
{
	@Override
	protected Comparable<?> parse(final String text)
	{
		if (!"true".equalsIgnoreCase(text) && !"false".equalsIgnoreCase(text))
		{
			throw new IllegalArgumentException(text);
		}
		return Boolean.valueOf(text);
	}

	@Override
	protected String getTypeName()
	{
		return "true or false";
	}
}
