/*
 * Reports an error when a node sets both of two attribute keys, while either key alone is allowed.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * Permits both keys, but when the first is set the second must not be.
 */
public final class IfAttributeDefinedThenOtherAttributeNotDefinedValidator extends BaseNodeValidator
{
	private final AttributeKey defined;
	private final AttributeKey other;

	public IfAttributeDefinedThenOtherAttributeNotDefinedValidator(final AttributeKey defined, final AttributeKey other)
	{
		super(defined, other);
		this.defined = defined;
		this.other = other;
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		// Both keys are read with getLocalAttribute, so only values set on this node count: with
		// defined A and other B, both set gives one fault, and B alone gives none.
		if (node.getLocalAttribute(defined) != null && node.getLocalAttribute(other) != null)
		{
			return new NodeFault[] {new NodeFault(true, "The attribute \"" + other + "\" may not be used together with \""
				+ defined + "\" on '" + node.getName() + "'.")};
		}
		return EMPTY_FAULT_LIST;
	}
}
