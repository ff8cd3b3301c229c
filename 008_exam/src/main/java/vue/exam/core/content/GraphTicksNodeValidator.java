/*
 * Checks the tick list of a score graph by handing it to typed with the graph tick type; padding
 * and colors are registered but not examined.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks the ticks of a score graph: each must be a graph tick.
 */
public final class GraphTicksNodeValidator extends BaseNodeValidator
{
	public GraphTicksNodeValidator()
	{
		super(
			AttributeKey.GRAPH_TICK_LIST,
			AttributeKey.GRAPH_TICKS_PADDING,
			AttributeKey.FORE_COLOR,
			AttributeKey.BACKGROUND_COLOR);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		// Only the tick list reaches typed, and typed shares the faults collection, so its
		// findings come back in this method's result.
		typed(node, AttributeKey.GRAPH_TICK_LIST, NodeType.GRAPH_TICK, faults);
		return toArray(faults);
	}
}
