package vue.exam.core.content;

/**
 * Checks the values of a string variable; any text is a string, ordered as text.
 */
final class VariableStringValidator extends VariableTypeValidator
{
	@Override
	protected Comparable<?> parse(final String text)
	{
		return text;
	}

	@Override
	protected String getTypeName()
	{
		return "a string";
	}
}
