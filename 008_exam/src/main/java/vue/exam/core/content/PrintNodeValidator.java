package vue.exam.core.content;

/**
 * Permits what a print request prints, with its header, footer and script.
 */
public final class PrintNodeValidator extends BaseNodeValidator
{
	public PrintNodeValidator()
	{
		super(
			AttributeKey.PRINT,
			AttributeKey.PRINT_HEADER,
			AttributeKey.PRINT_FOOTER,
			AttributeKey.PRINT_SCORE_REPORT,
			AttributeKey.SCRIPT);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		return EMPTY_FAULT_LIST;
	}
}
