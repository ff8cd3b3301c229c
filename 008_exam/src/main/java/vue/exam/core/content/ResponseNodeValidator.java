package vue.exam.core.content;

/**
 * Permits the options and title of a response.
 */
public final class ResponseNodeValidator extends BaseNodeValidator
{
	public ResponseNodeValidator()
	{
		super(
			AttributeKey.RESPONSES,
			AttributeKey.TITLE);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		return EMPTY_FAULT_LIST;
	}
}
