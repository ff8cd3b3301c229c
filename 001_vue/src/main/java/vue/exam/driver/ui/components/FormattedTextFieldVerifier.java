/*
 * Keeps Swing focus on a formatted text field whose text its formatter cannot parse.
 * shouldYieldFocus hands the decision to verify. verify accepts any component that is not a
 * JFormattedTextField, and any field that has no formatter. Otherwise it tries to convert the
 * field's current text with the formatter and rejects it when a ParseException is thrown. The
 * message passed to the null checks is built once, when the class loads.
 */
package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * The type Formatted text field verifier.
 */
final class FormattedTextFieldVerifier extends InputVerifier {
    private static final String verifierMessage;

    FormattedTextFieldVerifier() {
    }

    /**
     * Focus may leave only when verify accepts the component, so an unparsable entry keeps the
     * cursor in the field.
     */
    @Override
    public boolean shouldYieldFocus(JComponent input) {
        Validator.notNull(verifierMessage, input);
        return verify(input);
    }

    @Override
    public boolean verify(JComponent component) {
        Validator.notNull(verifierMessage, component);
        if (component instanceof JFormattedTextField == false) {
            // No formatter string check needed
            return true;
        }
        JFormattedTextField formattedTextField = (JFormattedTextField) component;
        JFormattedTextField.AbstractFormatter formatter = formattedTextField.getFormatter();
        if (formatter == null) {
            return true;
        }
        String s = formattedTextField.getText();
        try {
            // The parsed value is discarded. Only whether stringToValue throws matters, so the
            // field's value is never changed here.
            formatter.stringToValue(s);
        } catch (ParseException e) {
            return false;
        }
        return true;
    }
    static {
        // Decodes the obfuscated message text
        char[] chars = "".toCharArray();
        // Each character is XORed with one of five keys, picked by its position modulo 5.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        verifierMessage = new String(chars).intern();
    }
}
