package vue.exam.core.content;

/**
 * When the correct response of an item may be shown to the candidate.
 */
public enum AvailabilityOption
{
	/** Never shown. */
	NEVER,
	/** Shown at any time. */
	ALWAYS,
	/** Shown once the answer is final. */
	ANSWER_FINAL
}
