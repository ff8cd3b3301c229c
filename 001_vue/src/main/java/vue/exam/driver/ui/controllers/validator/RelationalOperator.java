package vue.exam.driver.ui.controllers.validator;

/**
 * The relations a comparison input validator (and a response or item state
 * condition) may ask for between a response and its operand. Content names
 * them by these constant names, ignoring case.
 */
public enum RelationalOperator
{
	/** equal */
	EQ,
	/** not equal */
	NEQ,
	/** less than */
	LT,
	/** less than or equal */
	LE,
	/** greater than */
	GT,
	/** greater than or equal */
	GE
}
