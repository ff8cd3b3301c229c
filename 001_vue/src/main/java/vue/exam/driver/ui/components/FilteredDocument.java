package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import vue.exam.driver.ui.controllers.validator.InputValidator;

/**
 * An extension of PlainDocument that implements DocumentInputComponent and
 * contains a validating DocumentFilter. Validation listeners and the input
 * validator are passed on to that filter.
 */
public class FilteredDocument extends PlainDocument implements DocumentInputComponent {
	private final ValidatingDocumentFilter documentFilter = new ValidatingDocumentFilter();
	
	static final long serialVersionUID = 4107591478194862512L;
	
	private static final String strings = unscramble("");
	
	/**
	 * A constructor that sets the DocumentFilter of this document to the
	 * validating filter.
	 */
	public FilteredDocument() {
		super();
		setDocumentFilter(documentFilter);
	}

	/**
	 * Returns this document.
	 *
	 * @return this document
	 */
	@Override
	public Document getDocument() {
		return this;
	}

	/**
	 * Register one or more listeners that will receive this input object's
	 * validation events.
	 *
	 * @param listener
	 *            a listener to whom the validation event will be sent
	 * @exception IllegalArgumentException
	 *                if listener is null
	 */
	@Override
	public void addValidationListener(CompletionListener listener) {
		Validator.notNull(strings, listener);
		
		documentFilter.addValidationListener(listener);
	}

	/**
	 * Removes the provided listener.
	 *
	 * @param listener
	 *            the registered listener to remove
	 * @exception IllegalArgumentException
	 *                if listener is null
	 */
	@Override
	public void removeValidationListener(CompletionListener listener) {
		Validator.notNull(strings, listener);
		
		documentFilter.removeValidationListener(listener);
	}

	/**
	 * Sets the input validator used by the document filter.
	 *
	 * @param inputValidator
	 *            the input validator
	 */
	@Override
	public void setInputValidator(InputValidator inputValidator) {
		documentFilter.setValidator(inputValidator);
	}

	/**
	 * Decodes a string constant of this class.
	 */
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 96;
					break;
				default:
					key = 2;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
