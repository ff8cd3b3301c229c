package vue.exam.core.content;

/**
 * Permits the size and input index of the component that shows a hot spot item.
 */
public final class HotSpotComponentNodeValidator extends BaseNodeValidator
{
	public HotSpotComponentNodeValidator()
	{
		super(
			AttributeKey.WIDTH,
			AttributeKey.HEIGHT,
			AttributeKey.INPUT_COMPONENT_INDEX);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		return EMPTY_FAULT_LIST;
	}
}
