package vue.exam.core.content;

/**
 * Permits the given keys without requiring them.
 */
public final class OptionalAttributeValidator extends BaseNodeValidator
{
	public OptionalAttributeValidator(final AttributeKey... keys)
	{
		super(keys);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		return EMPTY_FAULT_LIST;
	}
}
