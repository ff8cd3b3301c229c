package vue.exam.driver.ui.controllers.validator;

import vue.exam.core.content.ContentNode;

/**
 * The validator of items without input validation: every text is acceptable.
 */
public class DefaultInputValidator implements InputValidator
{
	public void configure(final ContentNode node)
	{
	}

	public void initialize(final ContentNode node)
	{
		configure(node);
	}

	public boolean validate(final ValidationMode mode, final String text)
	{
		return true;
	}

	public boolean isValid(final ValidationMode mode, final String text)
	{
		return validate(mode, text);
	}
}
