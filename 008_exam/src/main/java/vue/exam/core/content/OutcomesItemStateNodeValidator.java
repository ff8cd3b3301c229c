package vue.exam.core.content;

/**
 * Permits the count an outcomes condition on item state may compare with.
 */
public final class OutcomesItemStateNodeValidator extends BaseNodeValidator
{
	public OutcomesItemStateNodeValidator()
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
