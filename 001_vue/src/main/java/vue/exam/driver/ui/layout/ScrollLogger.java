/*
 * Logs how far a JScrollBar has been scrolled, as the fraction of its maximum reached by the far
 * edge of the view, each time a settled adjustment arrives. The first event seen while the bar is
 * visible only arms the listener. Messages are built from a small string table that is filled once
 * at class load by an XOR pass.
 */
package vue.exam.driver.ui.layout;

import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.math.BigDecimal;

import javax.swing.JScrollBar;

import org.apache.log4j.Logger;

/**
 * An AdjustmentListener and diagnostic utility to log the scroll position as a
 * fraction of the scroll bar's maximum.
 */
public final class ScrollLogger implements AdjustmentListener
{
	private static final String[] strings = { decode(""), decode(""), decode("") };

	private static final Logger logger = Logger.getLogger(ScrollLogger.class);

	/**
	 * Stays false until an event arrives while the bar is visible, so that first event is never
	 * logged.
	 */
	private boolean initialized;

	/*
	 * Reverses the XOR encoding applied to the string table.
	 */
	private static String decode(String encoded)
	{
		// Each char is XORed with a key chosen by its index modulo 5 (83, 6, 123, 115, 122 in
		// turn); running the pass twice gives back the input, and the result is interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			switch (index % 5)
			{
			case 0:
				mask = 83;
				break;
			case 1:
				mask = 6;
				break;
			case 2:
				mask = 123;
				break;
			case 3:
				mask = 115;
				break;
			default:
				mask = 122;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/*
	 * @see
	 * java.awt.event.AdjustmentListener#adjustmentValueChanged(java.awt.event
	 * .AdjustmentEvent)
	 */
	public void adjustmentValueChanged(AdjustmentEvent aae)
	{
		Adjustable source = aae.getAdjustable();
		// The cast assumes the listener is registered on a JScrollBar; any other source throws
		// ClassCastException.
		JScrollBar bar = (JScrollBar) aae.getSource();
		// Events from a drag still in progress are skipped, so only the settled position is
		// logged.
		if (this.initialized && bar.isVisible() && !aae.getValueIsAdjusting())
		{
			// Value plus visible amount is the far edge of the view: value 300, extent 200 and
			// maximum 1000 give 0.5000, and a bar scrolled to the end gives 1.0000.
			double value = aae.getValue() + source.getVisibleAmount();
			BigDecimal percentage = new BigDecimal(value / source.getMaximum()).setScale(4, BigDecimal.ROUND_HALF_UP);
			if (source.getOrientation() == Adjustable.VERTICAL)
			{
				logger.info(strings[1] + percentage + strings[0] + bar.getName() + "");
				// Vertical bars log a second line while the shared ViewPositionSetter.paused flag
				// is set.
				if (ViewPositionSetter.paused)
				{
					logger.info(strings[2] + percentage + strings[0] + bar.getName() + "");
				}
			} else
			{
				logger.info(strings[2] + percentage + strings[0] + bar.getName() + "");
			}
		}
		if (bar.isVisible())
		{
			// Set after the check above, so the event that first finds the bar visible arms
			// logging without being logged.
			this.initialized = true;
		}
	}
}
