/*
 * Requires a scripted evaluation to carry a script. The script type and outcome variables go to
 * the base class but are not checked any further here.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a scripted evaluation: its script.
 */
public final class ScriptedEvaluatorNodeValidator extends BaseNodeValidator
{
	public ScriptedEvaluatorNodeValidator()
	{
		super(
			AttributeKey.SCRIPT,
			AttributeKey.SCRIPT_TYPE,
			AttributeKey.OUTCOME_VARIABLES);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.SCRIPT);
		return toArray(faults);
	}
}
