/*
 * Validates a case study content balancer by passing its one permitted key, CASE_STUDY_TYPES, to
 * the base class's require and typed checks and returning their faults together.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a case study content balancer: the case study types it balances.
 */
public final class CaseStudyContentBalancerNodeValidator extends BaseNodeValidator
{
	public CaseStudyContentBalancerNodeValidator()
	{
		super(
			AttributeKey.CASE_STUDY_TYPES);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		// The require check runs before the type check, so any fault it adds comes first in the
		// returned array.
		require(node, faults, AttributeKey.CASE_STUDY_TYPES);
		typed(node, AttributeKey.CASE_STUDY_TYPES, NodeType.CASE_STUDY_TYPE, faults);
		return toArray(faults);
	}
}
