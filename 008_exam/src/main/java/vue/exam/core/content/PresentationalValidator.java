package vue.exam.core.content;

/**
 * Permits the settings that make a node only present content, without input.
 */
public final class PresentationalValidator extends BaseNodeValidator
{
	public PresentationalValidator()
	{
		super(
			AttributeKey.PRESENTATIONAL,
			AttributeKey.INPUT_DISABLED);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		return EMPTY_FAULT_LIST;
	}
}
