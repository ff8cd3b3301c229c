package vue.exam.driver.ui.generation.templating.model;

import java.awt.Dimension;
import java.util.function.IntBinaryOperator;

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
        return combine(Math::min, dimensions);
    }

    /**
     * @param dimensions sizes, <code>null</code> ones ignored
     * @return the largest width and the largest height, <code>null</code> if none given
     */
    static Dimension maximumOf(final Dimension... dimensions) {
        return combine(Math::max, dimensions);
    }

    /**
     * @param operator picks the width and the height from two
     * @param dimensions sizes, <code>null</code> ones ignored
     * @return the width and the height the operator picks from all sizes, <code>null</code> if none given
     */
    private static Dimension combine(final IntBinaryOperator operator, final Dimension... dimensions) {
        Dimension dimension = null;
        for (final Dimension element : dimensions) {
            if (element != null) {
                if (dimension == null) {
                    dimension = new Dimension(element);
                } else {
                    dimension.width = operator.applyAsInt(dimension.width, element.width);
                    dimension.height = operator.applyAsInt(dimension.height, element.height);
                }
            }
        }
        return dimension;
    }
}
