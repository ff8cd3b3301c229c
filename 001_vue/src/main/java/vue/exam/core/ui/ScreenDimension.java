package vue.exam.core.ui;

import java.awt.Dimension;

/**
 * The size of the screen on which dialogs are placed.
 */
@SuppressWarnings("serial")
public class ScreenDimension extends Dimension {

	/**
	 * @param width of the screen in pixels.
	 * @param height of the screen in pixels.
	 */
	public ScreenDimension(final int width, final int height) {
		super(width, height);
	}
}
