/*
 * Validates an evaluator node. EVALUATION_ENGINE goes through require and OUTCOME_VARIABLES
 * through typed with VARIABLE. When variables are present, VariableMatcher adds its faults last.
 * TITLE, EVALUATION_PARAMETERS and OBJECTS_CONDITION are permitted but not examined.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks an evaluator: its engine, the parameters of that engine and its outcome variables.
 */
public final class EvaluationNodeValidator extends BaseNodeValidator
{
	public EvaluationNodeValidator()
	{
		super(
			AttributeKey.EVALUATION_ENGINE,
			AttributeKey.EVALUATION_PARAMETERS,
			AttributeKey.OUTCOME_VARIABLES,
			AttributeKey.TITLE,
			AttributeKey.OBJECTS_CONDITION);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.EVALUATION_ENGINE);
		typed(node, AttributeKey.OUTCOME_VARIABLES, NodeType.VARIABLE, faults);
		final ContentNode[] variables = node.getAttribute(AttributeKey.OUTCOME_VARIABLES);
		if (variables != null)
		{
			faults.addAll(VariableMatcher.validateOutcomeVariables(variables));
		}
		return toArray(faults);
	}
}
