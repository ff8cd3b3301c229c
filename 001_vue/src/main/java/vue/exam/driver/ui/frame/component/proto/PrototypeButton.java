/*
 * Serves as a styled template: it is configured like an ordinary button, and getCopy produces a
 * new ExternalApplicationButton with the same controller and the same visual settings. Only
 * anti-aliasing, border painting, content fill, opacity, font, colours, margin and four icons are
 * carried over. Text, listeners and other properties are not copied.
 */
package vue.exam.driver.ui.frame.component.proto;

import com.dorlera.util.Validator;

import vue.exam.core.ui.swing.components.HighlightingJButton;
import vue.exam.driver.control.providers.appstore.ExternalApplicationButton;
import vue.exam.driver.ui.controller.LookAndFeelController;

public class PrototypeButton extends HighlightingJButton implements Prototype<ExternalApplicationButton> {
    private final LookAndFeelController lookAndFeelController;

    public PrototypeButton(LookAndFeelController lookAndFeelController) {
        // The controller is required because every copy is constructed with it.
        Validator.notNull(strings, lookAndFeelController);
        this.lookAndFeelController = lookAndFeelController;
    }

    @Override
    public ExternalApplicationButton getCopy() {
        // A fresh button is created on each call. The Font, Color, Insets and Icon objects are
        // handed over as the same references, so copies share them with the template.
        ExternalApplicationButton newButton = new ExternalApplicationButton(lookAndFeelController);
        newButton.setAntiAliasingEnabled(isAntiAliasingEnabled());
        newButton.setBorderPainted(isBorderPainted());
        newButton.setContentAreaFilled(isContentAreaFilled());
        newButton.setOpaque(isOpaque());
        // Null values are skipped so the copy keeps the default its own constructor set instead of
        // being cleared.
        if (getFont() != null) {
            newButton.setFont(getFont());
        }
        if (getForeground() != null) {
            newButton.setForeground(getForeground());
        }
        if (getBackground() != null) {
            newButton.setBackground(getBackground());
        }
        if (getMargin() != null) {
            newButton.setMargin(getMargin());
        }
        if (getIcon() != null) {
            newButton.setIcon(getIcon());
        }
        if (getRolloverIcon() != null) {
            newButton.setRolloverIcon(getRolloverIcon());
        }
        if (getPressedIcon() != null) {
            newButton.setPressedIcon(getPressedIcon());
        }
        if (getSelectedIcon() != null) {
            newButton.setSelectedIcon(getSelectedIcon());
        }
        return newButton;
    }

    static final long serialVersionUID = 584967839896477503L;
    private static final String strings;

    static {
        // The single message string passed to the null check in the constructor.
        strings = decode("");
    }

    // Undoes the per-character XOR applied to the stored string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Uses its own key cycle: position 3 uses 61 and position 4 uses 22, while positions 5
            // and 6 start over at 5 and 85.
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
