package vue.exam.driver.ui.controllers.validator;

/**
 * How a logical input validator joins the verdicts of its input validators.
 * Content names them by these constant names, ignoring case.
 */
public enum LogicalOperator
{
	/** every validator must accept the input */
	AND,
	/** one validator accepting the input is enough */
	OR
}
