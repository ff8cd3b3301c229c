package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import javax.swing.event.EventListenerList;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import vue.exam.driver.ui.controllers.validator.InputValidator;
import vue.exam.driver.ui.controllers.validator.ValidationMode;

/**
 * A document filter that only lets an edit through when the
 * resulting text passes the validator. Rejected or failed edits
 * notify the registered listeners.
 */
public class ValidatingDocumentFilter extends DocumentFilter {
    private InputValidator validator;
    private EventListenerList listeners = new EventListenerList();
    private ValidationMode validationMode = ValidationMode.INTERMEDIATE;
    private static final String validationErrorMessage;

    /**
     * Adds a listener that is notified when an edit is rejected.
     *
     * @param listener the <code>CompletionListener</code> interface
     */
    public void addValidationListener(CompletionListener listener) {
        Validator.notNull(validationErrorMessage, listener);
        listeners.add(CompletionListener.class, listener);
    }
    private void fireValidationFailed() {
        boolean shortCircuit = BaseInputComponent.shortCircuit;
        for (final CompletionListener listener :
                listeners.getListeners(CompletionListener.class)) {
            listener.onCompletion();
            if (shortCircuit) return;
        }
    }

    @Override
    public void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
        if (string == null || string.length() == 0) {
            // Empty input does not change the document
            return;
        }
        replace(fb, offset, 0, string, attr);
    }

    /**
     * Checks whether the document text that the edit would produce
     * passes the validator.
     *
     * @param document the current document
     * @param offset   the current insertion point
     * @param length   the number of characters to delete
     * @param text     text string to insert
     * @return true if there is no validator or the resulting text is valid
     */
    private boolean isValidEdit(Document document, int offset, int length, String text) throws BadLocationException {
        if (validator == null) {
            return true;
        }
        String string = text;
        if (string == null) {
            string = "";
        }
        int documentLength = document.getLength();
        int newLength = documentLength + string.length() - length;
        StringBuilder builder = new StringBuilder(newLength);
        String before = document.getText(0, offset);
        builder.append(before);
        builder.append(string);
        int afterOffset = offset + length;
        String after = document.getText(afterOffset, documentLength - afterOffset);
        builder.append(after);
        return validator.validate(validationMode, builder.toString());
    }

    @Override
    public void remove(DocumentFilter.FilterBypass fb, int offset, int length) throws BadLocationException {
        replace(fb, offset, length, "", null);
    }

    /**
     * Removes a listener.
     *
     * @param listener the listener
     */
    public void removeValidationListener(CompletionListener listener) {
        listeners.remove(CompletionListener.class, listener);
    }

    @Override
    public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attr) throws BadLocationException {
        if (isValidEdit(fb.getDocument(), offset, length, text)) {
            try {
                super.replace(fb, offset, length, text, attr);
                return;
            } catch (BadLocationException ex) {
                fireValidationFailed();
                return;
            }
        }
        // The edit was rejected
        fireValidationFailed();
    }

    /**
     * Sets validation object.
     *
     * @param validator the validator model
     */
    public void setValidator(InputValidator validator) {
        this.validator = validator;
    }
    static {
        // Decodes the obfuscated message text
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        validationErrorMessage = new String(chars).intern();
    }
}
