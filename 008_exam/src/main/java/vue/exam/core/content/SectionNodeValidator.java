/*
 * Lists the attribute keys a section may carry, hands them to the base class, and reports no fault
 * of its own.
 */
package vue.exam.core.content;

/**
 * Permits the settings only a section has; their values need no check beyond their type.
 */
public final class SectionNodeValidator extends BaseNodeValidator
{
	public SectionNodeValidator()
	{
		super(
			AttributeKey.TITLE,
			AttributeKey.APPLICATIONS,
			AttributeKey.APPLICATION_NAMES,
			AttributeKey.BREAKABLE,
			AttributeKey.EXPERIMENTAL_CONTENT,
			AttributeKey.SCRATCH_PAD_ALLOWED,
			AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE,
			AttributeKey.RECORD_OUTCOME,
			AttributeKey.END_ASSESSMENT,
			AttributeKey.END_ASSESSMENT_RESUMABLE,
			AttributeKey.INPUT_DISABLED,
			AttributeKey.KEEP_TOGETHER,
			AttributeKey.CASE_STUDY_TYPE_KEY,
			AttributeKey.CASE_STUDY_TYPE_MIN,
			AttributeKey.CASE_STUDY_TYPE_MAX,
			AttributeKey.SELECTION_ORDER,
			AttributeKey.DEDUCT_OVERTIME_FROM_SECTION);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		// No values are compared here; for example, a case study minimum above its maximum is not
		// reported by this class.
		return EMPTY_FAULT_LIST;
	}
}
