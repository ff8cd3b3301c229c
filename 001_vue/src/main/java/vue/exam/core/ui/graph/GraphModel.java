package vue.exam.core.ui.graph;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Graph model of a fixed scale, bar and set of ticks.
 */
public class GraphModel implements GraphModel2 {

	private final double minimum;

	private final double maximum;

	private final BarSegment barSegment;

	private final SortedSet<GraphTick> ticks;

	/**
	 * @param minimum value at the left end of the scale.
	 * @param maximum value at the right end of the scale.
	 * @param barSegment the filled bar.
	 * @param ticks the ticks under the bar.
	 */
	public GraphModel(double minimum, double maximum, BarSegment barSegment, SortedSet<GraphTick> ticks) {
		this.minimum = minimum;
		this.maximum = maximum;
		this.barSegment = barSegment;
		this.ticks = new TreeSet<GraphTick>(ticks);
	}

	@Override
	public double getMinimum() {
		return minimum;
	}

	@Override
	public double getRange() {
		return maximum - minimum;
	}

	@Override
	public BarSegment getBarSegment() {
		return barSegment;
	}

	@Override
	public SortedSet<GraphTick> getTicks() {
		return ticks;
	}

	/**
	 * @return the tick of the lowest value, or null if there are no ticks.
	 */
	@Override
	public GraphTick getLeftTick() {
		return ticks.isEmpty() ? null : ticks.first();
	}

	/**
	 * @return the tick of the highest value, or null if there are no ticks.
	 */
	@Override
	public GraphTick getRightTick() {
		return ticks.isEmpty() ? null : ticks.last();
	}
}
