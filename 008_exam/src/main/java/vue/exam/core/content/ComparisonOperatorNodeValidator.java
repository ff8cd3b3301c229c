/*
 * Validates a comparison operator node. It permits four keys but passes only RESPONSE_NAME, VALUE
 * and COMPARISON_TEST to require, so CASE_SENSITIVE is never part of that check.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a (deprecated) comparison operator: the response it compares, the value and the test.
 */
public final class ComparisonOperatorNodeValidator extends BaseNodeValidator
{
	public ComparisonOperatorNodeValidator()
	{
		super(
			AttributeKey.RESPONSE_NAME,
			AttributeKey.VALUE,
			AttributeKey.COMPARISON_TEST,
			AttributeKey.CASE_SENSITIVE);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.RESPONSE_NAME, AttributeKey.VALUE, AttributeKey.COMPARISON_TEST);
		return toArray(faults);
	}
}
