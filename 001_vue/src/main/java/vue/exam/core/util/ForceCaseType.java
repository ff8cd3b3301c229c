package vue.exam.core.util;

/**
 * The case a text response is converted to before it is validated.
 */
public enum ForceCaseType {
	/** The response keeps the case typed. */
	NONE,
	/** The response is converted to upper case. */
	UPPER,
	/** The response is converted to lower case. */
	LOWER
}
