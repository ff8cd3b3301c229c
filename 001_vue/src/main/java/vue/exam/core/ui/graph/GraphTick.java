package vue.exam.core.ui.graph;

import java.awt.Color;

/**
 * A labelled tick under a bar graph. Ticks are ordered by value.
 */
public class GraphTick implements Comparable<GraphTick> {

	/** Non-zero to stop the loops over ticks after the first one. */
	public static int branchFlag = 0;

	private final double value;

	private final String label;

	private final String justification;

	private final Color color;

	/**
	 * @param value the position of the tick on the graph's scale.
	 * @param label the text under the tick; none if null.
	 * @param justification where the label sits against the tick; centred if null.
	 * @param color the label colour.
	 */
	public GraphTick(double value, String label, String justification, Color color) {
		this.value = value;
		this.label = label == null ? "" : label;
		this.justification = justification == null ? "" : justification;
		this.color = color;
	}

	public double getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public String getJustification() {
		return justification;
	}

	public Color getColor() {
		return color;
	}

	@Override
	public int compareTo(GraphTick other) {
		return Double.compare(value, other.value);
	}
}
