/*
 * Checks a score graph by requiring a score bar and passing the minimum and maximum graph value
 * keys to the base class's bounds helper. All faults go into one collection, which is returned as
 * an array.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a score graph: its bars, ticks and range.
 */
public final class ScoreGraphNodeValidator extends BaseNodeValidator
{
	public ScoreGraphNodeValidator()
	{
		super(
			AttributeKey.SCORE_BAR,
			AttributeKey.GRAPH_TICKS,
			AttributeKey.MIN_GRAPH_VALUE,
			AttributeKey.MAX_GRAPH_VALUE,
			AttributeKey.WIDTH,
			AttributeKey.HEIGHT,
			AttributeKey.BACKGROUND_COLOR,
			AttributeKey.FORE_COLOR);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.SCORE_BAR);
		// This runs even when the score bar is missing, so one call can report both problems.
		bounds(node, AttributeKey.MIN_GRAPH_VALUE, AttributeKey.MAX_GRAPH_VALUE, faults);
		return toArray(faults);
	}
}
