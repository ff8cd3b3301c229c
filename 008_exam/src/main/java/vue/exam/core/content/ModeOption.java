package vue.exam.core.content;

/**
 * How an available correct response is shown.
 */
public enum ModeOption
{
	/** Shown when the candidate asks for it. */
	ON_DEMAND,
	/** Shown as soon as the item is displayed. */
	INITIALLY_DIPSLAYED
}
