/*
 * Validates a scaling evaluation node: the input variable name must be present, and the MIN/MAX
 * and SCALE_MIN/SCALE_MAX bounds are checked. The checks add their faults to one shared
 * collection, which is then returned as an array.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a scaling evaluation: the variable scaled and the scale, whose bounds are in order.
 */
public final class VariableScalingEvaluatorNodeValidator extends BaseNodeValidator
{
	public VariableScalingEvaluatorNodeValidator()
	{
		super(
			AttributeKey.INPUT_VARNAME,
			AttributeKey.MIN,
			AttributeKey.MAX,
			AttributeKey.SCALE_MIN,
			AttributeKey.SCALE_MAX,
			AttributeKey.PRECISION,
			AttributeKey.ROUNDING_MODE);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.INPUT_VARNAME);
		// Each bounds check runs whatever the other finds, so one node can report faults for both
		// ranges at once.
		bounds(node, AttributeKey.MIN, AttributeKey.MAX, faults);
		bounds(node, AttributeKey.SCALE_MIN, AttributeKey.SCALE_MAX, faults);
		return toArray(faults);
	}
}
