/*
 * Checks an item response theory evaluation node by handing its minimum and maximum section theta
 * to bounds.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks an item response theory evaluation: its theta bounds.
 */
public final class IRTEvaluatorNodeValidator extends BaseNodeValidator
{
	public IRTEvaluatorNodeValidator()
	{
		super(
			AttributeKey.BOUND_THETA_ESTIMATE,
			AttributeKey.FORCE_BAYESIAN_TO_BOUNDS,
			AttributeKey.USE_MODAL_BAYESIAN_ESTIMATION);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		// Only bounds runs here; the estimation flags registered in the constructor are not
		// examined, and bounds writes into the shared faults collection.
		bounds(node, AttributeKey.MIN_SECTION_THETA, AttributeKey.MAX_SECTION_THETA, faults);
		return toArray(faults);
	}
}
