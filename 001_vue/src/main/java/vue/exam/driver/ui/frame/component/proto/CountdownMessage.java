/*
 * Shows text in which a placeholder token is replaced by a counter that drops by one on each
 * action event. setText keeps the caller's text as a template, and updateText renders it with the
 * current count. Because of this, the template survives every tick and the token is never lost.
 */
package vue.exam.driver.ui.frame.component.proto;

import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vue.exam.core.ui.swing.components.JTextAreaEx;

public final class CountdownMessage extends JTextAreaEx implements ActionListener {
    private static final String COUNTDOWN_SUBSTITUTION_TOKEN;

    /**
     * The template still holding the token. It starts empty so that updateText has a non-null
     * value before setText is first called.
     */
    private String baseText = "";
    private int currentCount;
    /**
     * Kept unchanged so callers can still read the starting value after ticks have lowered
     * currentCount.
     */
    private final int initialCount;

    public CountdownMessage(Integer startValue) {
        // Null is checked before the Integer is unboxed into the int fields.
        Validator.notNull(strings[1], startValue);
        initialCount = startValue;
        currentCount = startValue;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // There is no lower bound: starting from 3, four events give -1, and that value is shown.
        currentCount--;
        updateText();
    }

    public int getInitialCount() {
        return initialCount;
    }

    @Override
    public void setText(String text) {
        Validator.notNull(strings[0], text);
        baseText = text;
        updateText();
    }

    private void updateText() {
        // Every occurrence of the token is replaced. With count 5, a template containing the token
        // twice shows 5 in both places.
        super.setText(baseText.replace(COUNTDOWN_SUBSTITUTION_TOKEN, String.valueOf(currentCount)));
    }

    static final long serialVersionUID = 5867511910600684975L;
    private static final String[] strings;

    static {
        COUNTDOWN_SUBSTITUTION_TOKEN = decode("");
        strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
    }

    // Undoes the per-character XOR applied to the stored strings
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
