/*
 * Permits only the EVALUATOR key and passes it, with NodeType.EVALUATION, to the base typed check,
 * returning whatever faults that check collects.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks the evaluators of a node: each must be an evaluator.
 */
public final class EvaluatorAttributeValidator extends BaseNodeValidator
{
	public EvaluatorAttributeValidator()
	{
		super(
			AttributeKey.EVALUATOR);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		typed(node, AttributeKey.EVALUATOR, NodeType.EVALUATION, faults);
		return toArray(faults);
	}
}
