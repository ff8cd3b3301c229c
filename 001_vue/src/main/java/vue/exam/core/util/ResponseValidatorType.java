package vue.exam.core.util;

/**
 * The kind of value a response validator accepts.
 */
public enum ResponseValidatorType {
	/** Any text. */
	TEXT,
	/** A whole number. */
	INTEGER,
	/** A decimal number. */
	DECIMAL,
	/** A date. */
	DATE
}
