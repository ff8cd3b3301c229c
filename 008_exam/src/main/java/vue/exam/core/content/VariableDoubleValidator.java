package vue.exam.core.content;

/**
 * Checks the values of a decimal variable.
 */
final class VariableDoubleValidator extends VariableTypeValidator
{
	@Override
	protected Comparable<?> parse(final String text)
	{
		return Double.valueOf(text);
	}

	@Override
	protected String getTypeName()
	{
		return "a number";
	}
}
