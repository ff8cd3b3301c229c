package vue.exam.core.content;

/**
 * Permits the setting that warns the candidate before the content advances on its own.
 */
public final class AutoAdvanceValidator extends BaseNodeValidator
{
	public AutoAdvanceValidator()
	{
		super(
			AttributeKey.AUTO_ADVANCE_DIALOG);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		return EMPTY_FAULT_LIST;
	}
}
