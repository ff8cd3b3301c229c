package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.Locale;

/**
 * How the candidate may move between the items of a section. Content gives the mode as text
 * (MODE_OF_NAVIGATION, e.g. "linear").
 */
public enum NavigationMode
{
	/** Forward only, in order. */
	LINEAR,
	/** Free movement between the items. */
	NONLINEAR;

	/**
	 * Gets the mode named by the text, ignoring case and surrounding spaces.
	 * @throws IllegalArgumentException if no mode has that name
	 */
	public static NavigationMode fromString(final String mode)
	{
		Validator.notNull("mode", mode);
		return NavigationMode.valueOf(mode.trim().toUpperCase(Locale.US));
	}
}
