package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks the parameters of an ACT adaptive assessment evaluation: the conversion map from the section scores to the total score.
 */
public final class ACTAdaptiveAssessmentEvaluationNodeValidator extends BaseNodeValidator
{
	public ACTAdaptiveAssessmentEvaluationNodeValidator()
	{
		super(
			AttributeKey.TOTAL_CONVERSION_MAP);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.TOTAL_CONVERSION_MAP);
		return toArray(faults);
	}
}
