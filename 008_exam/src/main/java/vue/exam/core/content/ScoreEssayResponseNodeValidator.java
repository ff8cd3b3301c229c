package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks an essay scoring request to the web service: the response scored and the dimensions returned.
 */
public final class ScoreEssayResponseNodeValidator extends BaseNodeValidator
{
	public ScoreEssayResponseNodeValidator()
	{
		super(
			AttributeKey.RESPONSE_NAME,
			AttributeKey.PROMPT_CODE,
			AttributeKey.DIMENSIONS,
			AttributeKey.VARIABLE_NAME,
			AttributeKey.INDEX);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.RESPONSE_NAME, AttributeKey.PROMPT_CODE);
		return toArray(faults);
	}
}
