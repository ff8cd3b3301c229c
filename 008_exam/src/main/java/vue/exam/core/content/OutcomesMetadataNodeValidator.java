package vue.exam.core.content;

/**
 * Permits the count an outcomes condition on metadata may compare with.
 */
public final class OutcomesMetadataNodeValidator extends BaseNodeValidator
{
	public OutcomesMetadataNodeValidator()
	{
		super(
			AttributeKey.NUMBER);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		return EMPTY_FAULT_LIST;
	}
}
