package vue.exam.core.ui.graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import vue.exam.core.ui.UiHelper;

/**
 * Component that plots a graph model. Its sizes are given unzoomed and scaled by its scale factor.
 */
public abstract class GraphComponent extends JComponent {

	private static final long serialVersionUID = 1L;

	/** The model plotted. */
	protected final GraphModel2 model;

	/** Colour of the area behind the graph. */
	protected Color backgroundColor;

	/** Colour of the outline, ticks and labels. */
	protected Color foreColor;

	private final int specifiedWidth;

	private final int specifiedHeight;

	private double scaleFactor = 1.0;

	private int barThickness;

	private int tickLength;

	private int padding;

	private boolean antiAliasingEnabled;

	protected GraphComponent(int width, int height, GraphModel2 model) {
		this(width, height, model, Color.WHITE);
	}

	protected GraphComponent(int width, int height, GraphModel2 model, Color backgroundColor) {
		this(width, height, model, backgroundColor, Color.BLACK);
	}

	protected GraphComponent(int width, int height, GraphModel2 model, Color backgroundColor, Color foreColor) {
		this.specifiedWidth = width;
		this.specifiedHeight = height;
		this.model = model;
		this.backgroundColor = backgroundColor;
		this.foreColor = foreColor;
	}

	/**
	 * Plots the graph on the given context.
	 *
	 * @param g the graphics context to draw on.
	 */
	protected abstract void plotGraph(Graphics2D g);

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (antiAliasingEnabled) {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			}
			plotGraph(g2);
		} finally {
			g2.dispose();
		}
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		this.backgroundColor = color;
		repaint();
	}

	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		this.foreColor = color;
		repaint();
	}

	/**
	 * @return the component's font scaled by the scale factor.
	 */
	protected Font getScaledFont() {
		return UiHelper.scaleFontByFactor(getFont(), scaleFactor);
	}

	/** @return the width given at construction, scaled. */
	protected int getSpecifiedWidth() {
		return scale(specifiedWidth);
	}

	/** @return the height given at construction, scaled. */
	protected int getSpecifiedHeight() {
		return scale(specifiedHeight);
	}

	/** @return the bar's height, scaled. */
	protected int getBarThickness() {
		return scale(barThickness);
	}

	/** @return the length of the tick lines, scaled. */
	protected int getTickLength() {
		return scale(tickLength);
	}

	/** @return the gap between the ticks and their labels, scaled. */
	protected int getPadding() {
		return scale(padding);
	}

	private int scale(int value) {
		return (int) Math.round(value * scaleFactor);
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
		revalidate();
		repaint();
	}

	public void setBarThickness(int barThickness) {
		this.barThickness = barThickness;
	}

	public void setTickLength(int tickLength) {
		this.tickLength = tickLength;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public void setAntiAliasingEnabled(boolean enabled) {
		this.antiAliasingEnabled = enabled;
		repaint();
	}
}
