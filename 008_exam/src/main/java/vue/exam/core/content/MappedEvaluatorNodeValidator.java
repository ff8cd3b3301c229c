package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a mapped evaluation: the variable mapped and the map from number correct to scaled score.
 */
public final class MappedEvaluatorNodeValidator extends BaseNodeValidator
{
	public MappedEvaluatorNodeValidator()
	{
		super(
			AttributeKey.INPUT_VARNAME,
			AttributeKey.NUMBER_CORRECT_TO_SCALED_SCORE,
			AttributeKey.INPUT_TO_NUMBER_CORRECT,
			AttributeKey.MAPPING_SCALE,
			AttributeKey.UNADJUSTED_SCALED_SCORE);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.NUMBER_CORRECT_TO_SCALED_SCORE);
		return toArray(faults);
	}
}
