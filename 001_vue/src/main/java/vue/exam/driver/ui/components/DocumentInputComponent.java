package vue.exam.driver.ui.components;

import javax.swing.text.Document;

import vue.exam.driver.ui.controllers.validator.InputValidator;

/**
 * This interface is for objects with a textual viewer as a form of user input
 * which the user might type into.
 */
public interface DocumentInputComponent {

	/**
	 * Gets the Document viewed by this viewer.
	 * 
	 * @return the Document viewed by this viewer.
	 */
	Document getDocument();
	
	/**
	 * Sets the input validator.
	 */
	void setInputValidator(InputValidator inputValidator);
	
	/**
	 * Registers an input validation listener.
	 * 
	 * @param validationListener Called after the input has validated.
	 */
	void addValidationListener(CompletionListener validationListener);


	/**
	 * Unregisters the given input validation listener.
	 * 
	 * @param validationListener the listener to remove.
	 */
	void removeValidationListener(CompletionListener validationListener);
}
