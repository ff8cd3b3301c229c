package vue.exam.driver.ui.controllers.validator;

import vue.exam.core.content.ContentNode;

/**
 * Decides whether a candidate's text response is acceptable. An implementation
 * is created from the item's input validation node (a bean named after the
 * node's type) and then set up from that node.
 */
public interface InputValidator
{
	/**
	 * Sets the validator up from its content node.
	 * @param node the input validation node, <code>null</code> for an item without one
	 */
	void configure(ContentNode node);

	/**
	 * Same as {@link #configure(ContentNode)}.
	 * @param node the input validation node, <code>null</code> for an item without one
	 */
	void initialize(ContentNode node);

	/**
	 * @param mode whether the text is an edit in progress or the finished response
	 * @param text the text
	 * @return whether the text is acceptable
	 */
	boolean validate(ValidationMode mode, String text);

	/**
	 * Same as {@link #validate(ValidationMode, String)}.
	 * @param mode whether the text is an edit in progress or the finished response
	 * @param text the text
	 * @return whether the text is acceptable
	 */
	boolean isValid(ValidationMode mode, String text);
}
