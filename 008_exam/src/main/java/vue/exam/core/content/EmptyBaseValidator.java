package vue.exam.core.content;

/**
 * Permits no attributes and checks nothing, for node types that carry no settings.
 */
public final class EmptyBaseValidator extends BaseNodeValidator
{
	public EmptyBaseValidator()
	{
		super();
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		return EMPTY_FAULT_LIST;
	}
}
