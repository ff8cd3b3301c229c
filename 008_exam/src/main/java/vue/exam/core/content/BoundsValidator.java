package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * Permits both keys and requires the lower bound not to exceed the upper one when both are set.
 */
public final class BoundsValidator extends BaseNodeValidator
{
	private final AttributeKey maxKey;
	private final AttributeKey minKey;

	public BoundsValidator(final AttributeKey minKey, final AttributeKey maxKey)
	{
		super(minKey, maxKey);
		this.minKey = minKey;
		this.maxKey = maxKey;
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Object min = node.getAttribute(minKey);
		final Object max = node.getAttribute(maxKey);
		if (min != null && max != null && ComparableRangeValidator.compare(min, max) > 0)
		{
			return new NodeFault[] {new NodeFault(true, "Lower Bound [" + minKey.getLabel() + ": " + min
				+ "] must not be greater than Upper Bound [" + maxKey.getLabel() + ": " + max + ']')};
		}
		return EMPTY_FAULT_LIST;
	}
}
