package vue.exam.driver.ui.generation;

import com.dorlera.util.Validator;

/**
 * The screen layouts a delivery's resources may name. A layout brings its own
 * resources (dialog titles, images, templates) in a zip file beside the delivery's.
 */
public enum Layout {
    /** the English layout of the DSA deliveries */
    DSA_ENG,
    /** the Welsh layout of the DSA deliveries */
    DSA_WEL;

    /**
     * @param property the layout a delivery's resources name, ignoring case
     * @return the layout of that name
     * @throws IllegalArgumentException if there is no layout of that name
     */
    public static Layout fromLayoutProperty(final String property) {
        Validator.notNull("property", property); //$NON-NLS-1$
        for (final Layout layout : values()) {
            if (layout.name().equalsIgnoreCase(property.trim())) {
                return layout;
            }
        }
        throw new IllegalArgumentException(property);
    }

    /**
     * @return the path of the layout's resource zip file: the constant's name in lower case
     *         with the <code>.zip</code> extension
     */
    public String getZipFilePath() {
        return name().toLowerCase() + ".zip"; //$NON-NLS-1$
    }
}
