package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks an NREMT grade evaluation: the minimum number of items may not exceed the maximum.
 */
public final class NREMTGradeEvaluatorNodeValidator extends BaseNodeValidator
{
	public NREMTGradeEvaluatorNodeValidator()
	{
		super(
			AttributeKey.TIMEOUT_PASSING_TREND);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		bounds(node, AttributeKey.MIN_ITEMS, AttributeKey.MAX_ITEMS, faults);
		return toArray(faults);
	}
}
