package vue.exam.driver.ui.generation.templating.model;

import java.awt.Dimension;

/**
 * Combines dialog sizes.
 */
final class DimensionUtil {

    /** flag the dialog factories consult between steps */
    static boolean enabled;

    private DimensionUtil() {
    }

    /**
     * @param dimensions sizes, <code>null</code> ones ignored
     * @return the smallest width and the smallest height, <code>null</code> if none given
     */
    static Dimension minimumOf(final Dimension... dimensions) {
        return DialogModel.minimumOf(dimensions);
    }

    /**
     * @param dimensions sizes, <code>null</code> ones ignored
     * @return the largest width and the largest height, <code>null</code> if none given
     */
    static Dimension maximumOf(final Dimension... dimensions) {
        return DialogModel.maximumOf(dimensions);
    }
}
