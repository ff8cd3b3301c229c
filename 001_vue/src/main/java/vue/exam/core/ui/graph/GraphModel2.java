package vue.exam.core.ui.graph;

import java.util.SortedSet;

/**
 * What a graph component shows: a scale, a bar on it and ticks.
 */
public interface GraphModel2 {

	/** @return the value at the left end of the scale. */
	double getMinimum();

	/** @return the length of the scale. */
	double getRange();

	/** @return the filled bar. */
	BarSegment getBarSegment();

	/** @return the ticks, in order of value. */
	SortedSet<GraphTick> getTicks();

	/** @return the tick at the left end of the scale, or null if there is none. */
	GraphTick getLeftTick();

	/** @return the tick at the right end of the scale, or null if there is none. */
	GraphTick getRightTick();
}
