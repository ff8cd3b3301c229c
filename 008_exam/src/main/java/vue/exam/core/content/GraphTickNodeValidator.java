/*
 * Requires a graph tick node to have a value; the label, its alignment and its color are
 * registered with the base class but never required.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a tick of a score graph: its value and label.
 */
public final class GraphTickNodeValidator extends BaseNodeValidator
{
	public GraphTickNodeValidator()
	{
		super(
			AttributeKey.GRAPH_TICK_VALUE,
			AttributeKey.GRAPH_TICK_LABEL,
			AttributeKey.GRAPH_TICK_LABEL_ALIGNMENT,
			AttributeKey.GRAPH_TICK_LABEL_COLOR);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		// GRAPH_TICK_VALUE is the only key handed to require, which writes into the same faults
		// collection that is returned.
		require(node, faults, AttributeKey.GRAPH_TICK_VALUE);
		return toArray(faults);
	}
}
