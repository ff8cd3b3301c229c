package vue.exam.driver.ui.accommodation;

import java.util.EventListener;

/**
 * Told when a page layout is complete, that is when its components are shown.
 */
public interface LayoutListener extends EventListener
{
	/**
	 * The layout is complete.
	 */
	void layoutComplete();
}
