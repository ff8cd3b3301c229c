/*
 * The 22 assessment keys are passed to BaseNodeValidator, so acceptAttribute does all the
 * checking: it rejects other keys and values of the wrong type. acceptNode finds nothing, so
 * acceptContent, which calls it, finds nothing either.
 */
package vue.exam.core.content;

/**
 * Permits the settings only an assessment has; their values need no check beyond their type.
 */
public final class AssessmentNodeValidator extends BaseNodeValidator
{
	public AssessmentNodeValidator()
	{
		// A key repeated in this list would make the base constructor throw
		// IllegalArgumentException.
		super(
			AttributeKey.TITLE,
			AttributeKey.ASSESSMENT_METADATA,
			AttributeKey.APPLICATIONS,
			AttributeKey.APPLICATION_NAMES,
			AttributeKey.BREAKABLE,
			AttributeKey.DEFAULT_HOTKEYS_ENABLED,
			AttributeKey.DELIVERY_HISTORY_ENABLED,
			AttributeKey.EXPECT_NEXT_ASSESSMENT,
			AttributeKey.EXPERIMENTAL_CONTENT,
			AttributeKey.REPORTING_GROUPS,
			AttributeKey.SCRATCH_PAD_ALLOWED,
			AttributeKey.WINDOW_MANAGER_ALLOWED,
			AttributeKey.PREVIOUS_SECTION_NAVIGATION_AVAILABLE,
			AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE,
			AttributeKey.RECORD_OUTCOME,
			AttributeKey.REPORT_ELAPSED_TIME,
			AttributeKey.ALLOWED_ELAPSED_TIME_ADJUSTMENT,
			AttributeKey.END_ASSESSMENT,
			AttributeKey.END_ASSESSMENT_RESUMABLE,
			AttributeKey.INPUT_DISABLED,
			AttributeKey.UNENUMERATED_ITEMS,
			AttributeKey.KEEP_TOGETHER);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		// No key is required, so a node with none of these keys set also passes.
		return EMPTY_FAULT_LIST;
	}
}
