package vue.exam.core.ui.graph;

import java.awt.Color;

/**
 * The filled part of a bar graph: it runs from the graph's minimum up to a value.
 */
public class BarSegment {

	private final double value;

	private final Color color;

	/**
	 * @param value the value up to which the bar is filled.
	 * @param color the fill colour.
	 */
	public BarSegment(double value, Color color) {
		this.value = value;
		this.color = color;
	}

	public double getValue() {
		return value;
	}

	public Color getColor() {
		return color;
	}
}
