package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks the parameters of a lookup evaluation: the variable looked up and its lookup table.
 */
public final class ACTLookupEvaluationNodeValidator extends BaseNodeValidator
{
	public ACTLookupEvaluationNodeValidator()
	{
		super(
			AttributeKey.INPUT_VARNAME,
			AttributeKey.LOOKUP_TABLE,
			AttributeKey.LOOKUP_TRANSFORMATION);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.INPUT_VARNAME, AttributeKey.LOOKUP_TABLE);
		return toArray(faults);
	}
}
