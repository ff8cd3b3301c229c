package vue.exam.core.content;

/**
 * What happens to an external application when the candidate navigates away.
 */
public enum OnNavigateOption
{
	/** The application is closed. */
	CLOSE,
	/** The application stays open. */
	KEEP_OPEN
}
