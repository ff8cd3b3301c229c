package vue.exam.core.content;

/**
 * Permits the filter conditions an objects condition tests and what it compares them with.
 */
public final class ObjectsConditionNodeValidator extends BaseNodeValidator
{
	public ObjectsConditionNodeValidator()
	{
		super(
			AttributeKey.FILTER_CONDITIONS,
			AttributeKey.OPERATOR,
			AttributeKey.VALUE);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		return EMPTY_FAULT_LIST;
	}
}
