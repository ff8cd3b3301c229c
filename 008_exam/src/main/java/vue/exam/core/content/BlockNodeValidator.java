package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a layout block: the indexes of the page components it holds, none negative.
 */
public final class BlockNodeValidator extends BaseNodeValidator
{
	public BlockNodeValidator()
	{
		super(
			AttributeKey.PAGE_COMPONENT_INDEXES,
			AttributeKey.IS_CONTROL_BLOCK,
			AttributeKey.FLOW_ORIENTATION,
			AttributeKey.INSETS,
			AttributeKey.MIN_WIDTH,
			AttributeKey.MIN_HEIGHT,
			AttributeKey.WEIGHT);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		indexes(node, faults);
		return toArray(faults);
	}
}
