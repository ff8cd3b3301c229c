package vue.exam.driver.ui.accommodation;

import java.util.Locale;

/**
 * What sets off an accommodation action on a component.
 */
public enum Trigger {

	/** The candidate clicks the component. */
	CLICK,

	/** The component is shown once its page is laid out. */
	DISPLAY;

	/**
	 * @param name the trigger's name, in any case.
	 * @return the trigger of that name.
	 * @throws IllegalArgumentException for an unknown name.
	 */
	public static Trigger fromString(final String name)
	{
		return valueOf(name.trim().toUpperCase(Locale.ENGLISH));
	}
}
