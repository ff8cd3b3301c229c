package vue.exam.core.ui.swing.components;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel whose background runs from its background colour to its foreground colour, across or down.
 */
@SuppressWarnings("serial")
public class GradientPanel extends JPanel {

	/** Direction of the gradient. */
	public enum Orientation {
		/** From the left edge to the right edge. */
		HORIZONTAL,
		/** From the top edge to the bottom edge. */
		VERTICAL
	}

	private Orientation orientation = Orientation.VERTICAL;

	/**
	 * @param orientation direction of the gradient.
	 */
	public void setOrientation(final Orientation orientation) {
		this.orientation = orientation;
		repaint();
	}

	@Override
	protected void paintComponent(final Graphics g) {
		if (!isOpaque()) {
			super.paintComponent(g);
			return;
		}
		final Graphics2D g2 = (Graphics2D) g.create();
		try {
			final float endX = orientation == Orientation.HORIZONTAL ? getWidth() : 0f;
			final float endY = orientation == Orientation.VERTICAL ? getHeight() : 0f;
			g2.setPaint(new GradientPaint(0f, 0f, getBackground(), endX, endY, getForeground()));
			g2.fillRect(0, 0, getWidth(), getHeight());
		} finally {
			g2.dispose();
		}
	}
}
