package vue.exam.core.content;

/**
 * Checks the values of an integer variable.
 */
final class VariableIntegerValidator extends VariableTypeValidator
{
	@Override
	protected Comparable<?> parse(final String text)
	{
		return Integer.valueOf(text);
	}

	@Override
	protected String getTypeName()
	{
		return "an integer";
	}
}
