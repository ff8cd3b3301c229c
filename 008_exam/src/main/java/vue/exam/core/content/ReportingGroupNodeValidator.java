package vue.exam.core.content;

/**
 * Permits the title and items of a reporting group.
 */
public final class ReportingGroupNodeValidator extends BaseNodeValidator
{
	public ReportingGroupNodeValidator()
	{
		super(
			AttributeKey.TITLE,
			AttributeKey.ITEMS);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		return EMPTY_FAULT_LIST;
	}
}
