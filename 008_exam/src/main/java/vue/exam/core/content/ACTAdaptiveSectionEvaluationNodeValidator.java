/*
 * The constructor permits the theta bounds, THETAS and both conversion maps. acceptNode requires
 * both maps and checks that each minimum theta is not above its maximum. A pair is compared only
 * when both bounds have a value, so leaving one bound unset skips that check, and THETAS is never
 * checked here.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks the parameters of an ACT adaptive section evaluation: the theta bounds and the conversion maps.
 */
public final class ACTAdaptiveSectionEvaluationNodeValidator extends BaseNodeValidator
{
	public ACTAdaptiveSectionEvaluationNodeValidator()
	{
		super(
			AttributeKey.MIN_INITIAL_THETA,
			AttributeKey.MAX_INITIAL_THETA,
			AttributeKey.MIN_SECTION_THETA,
			AttributeKey.MAX_SECTION_THETA,
			AttributeKey.THETAS,
			AttributeKey.THETA_CONVERSION_MAP,
			AttributeKey.SCALED_CONVERSION_MAP);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.THETA_CONVERSION_MAP, AttributeKey.SCALED_CONVERSION_MAP);
		bounds(node, AttributeKey.MIN_INITIAL_THETA, AttributeKey.MAX_INITIAL_THETA, faults);
		bounds(node, AttributeKey.MIN_SECTION_THETA, AttributeKey.MAX_SECTION_THETA, faults);
		return toArray(faults);
	}
}
