/*
 * Validates a video response node by checking the minimum and maximum response counts as a pair.
 * It then checks that the response windows hold response-window nodes and returns the collected
 * faults as an array.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a video response item: the response counts are in range.
 */
public final class VideoResponseNodeValidator extends BaseNodeValidator
{
	public VideoResponseNodeValidator()
	{
		super(
			AttributeKey.MIN_RESPONSES,
			AttributeKey.MAX_RESPONSES,
			AttributeKey.RESULT_IDENT);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		// A bounds fault does not stop the window check; both add to the same collection.
		bounds(node, AttributeKey.MIN_RESPONSES, AttributeKey.MAX_RESPONSES, faults);
		typed(node, AttributeKey.RESPONSE_WINDOWS, NodeType.RESPONSE_WINDOW, faults);
		return toArray(faults);
	}
}
