package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

/**
 * Reads the items of a list a template gives as one attribute value: the
 * items are separated by commas, blanks around them are dropped.
 */
public final class ListValueParser {

    private ListValueParser() {
    }

    /**
     * @param value the attribute value
     * @return the items, none for an empty value
     */
    public static Object[] parse(final String value) {
        Validator.notNull("value", value); //$NON-NLS-1$
        if (value.trim().length() == 0) {
            return new Object[0];
        }
        final String[] items = value.split(","); //$NON-NLS-1$
        for (int index = 0; index < items.length; index++) {
            items[index] = items[index].trim();
        }
        return items;
    }
}
