package vue.exam.driver.ui.controllers.validator;

/**
 * The stage at which a response is validated: while the candidate is still
 * typing ({@link #INTERMEDIATE}) or when the response is taken as given
 * ({@link #FINAL}).
 */
public enum ValidationMode
{
	/** an edit of a response still in progress */
	INTERMEDIATE,
	/** the finished response */
	FINAL
}
