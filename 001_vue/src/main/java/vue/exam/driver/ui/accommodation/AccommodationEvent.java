package vue.exam.driver.ui.accommodation;

import java.awt.Color;

/**
 * An accommodation applied to (or reverted from) the components of a page: their text is shown in its colour.
 */
public class AccommodationEvent
{
	private final Color color;

	/**
	 * @param color of the accommodated text.
	 */
	public AccommodationEvent(final Color color)
	{
		this.color = color;
	}

	public Color getColor()
	{
		return color;
	}
}
