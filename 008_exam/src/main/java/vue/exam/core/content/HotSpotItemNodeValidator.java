package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a hot spot item: its regions differ in name, and the response counts are in range.
 */
public final class HotSpotItemNodeValidator extends BaseNodeValidator
{
	public HotSpotItemNodeValidator()
	{
		super(
			AttributeKey.IS_MULTIPLE_RESPONSE,
			AttributeKey.MIN_RESPONSES,
			AttributeKey.MAX_RESPONSES,
			AttributeKey.INPUT_COMPONENT_INDEX);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		typed(node, AttributeKey.HOT_SPOT_REGIONS, NodeType.HOT_SPOT_BOUNDED_REGION, faults);
		bounds(node, AttributeKey.MIN_RESPONSES, AttributeKey.MAX_RESPONSES, faults);
		return toArray(faults);
	}
}
