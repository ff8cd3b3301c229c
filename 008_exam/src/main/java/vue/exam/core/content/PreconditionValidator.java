package vue.exam.core.content;

/**
 * Permits the precondition of a node.
 */
public final class PreconditionValidator extends BaseNodeValidator
{
	public PreconditionValidator()
	{
		super(
			AttributeKey.PRECONDITION);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		return EMPTY_FAULT_LIST;
	}
}
