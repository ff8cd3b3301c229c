/*
 * Contract for input components that accept an InputValidator, keep CompletionListener
 * registrations for validation, and receive each raw input through handleInputEvent.
 */
package vue.exam.driver.ui.components;

import vue.exam.driver.ui.controllers.validator.InputValidator;
import vue.exam.driver.ui.inputs.InputEvent;

public interface ValidatedInputComponent{
	void setInputValidator(InputValidator inputValidator);
	void addValidationListener(CompletionListener validationListener);
	void removeValidationListener(CompletionListener validationListener);
	void handleInputEvent(InputEvent inputEvent);
}
