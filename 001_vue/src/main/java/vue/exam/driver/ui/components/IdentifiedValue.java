/*
 * Wraps one string value and renders it through a format string that receives the runtime class
 * name and the value, in that order. The format string is built once, when the class loads.
 */
package vue.exam.driver.ui.components;

public class IdentifiedValue implements ComponentState2 {

    /**
     * The value.
     */
    private final String value;
    private static final String toStringFormat;

    /**
     * Instantiates a new Identified value.
     *
     * @param value the value
     */
    public IdentifiedValue(String value) {
        this.value = value;
    }

    /**
     * Gets value.
     *
     * @return the value
     */
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // getClass() returns the runtime class, and this class is not final, so a subclass prints
        // its own name in place of this one.
        return String.format(toStringFormat, getClass().getName(), getValue());
    }

    static {
        // Decodes the obfuscated format text
        char[] chars = "".toCharArray();
        // The key comes from i % 5, so index 7 uses the third key in the switch.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        toStringFormat = new String(chars).intern();
    }
}
