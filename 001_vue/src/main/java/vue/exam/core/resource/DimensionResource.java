package vue.exam.core.resource;

import java.awt.Component;
import java.awt.Dimension;

/**
 * A size resource whose width and height are each either in pixels or a percentage
 * of the area it is applied to.
 */
public class DimensionResource {
    private final int width;
    private final boolean widthPercent;
    private final int height;
    private final boolean heightPercent;

    /**
     * @param width the width
     * @param widthPercent whether the width is a percentage of the area's
     * @param height the height
     * @param heightPercent whether the height is a percentage of the area's
     */
    public DimensionResource(int width, boolean widthPercent, int height, boolean heightPercent) {
        this.width = width;
        this.widthPercent = widthPercent;
        this.height = height;
        this.heightPercent = heightPercent;
    }

    /**
     * @param area the area the size is applied to
     * @return the size in pixels
     */
    public Dimension getDimension(Component area) {
        return new Dimension(widthPercent ? area.getWidth() * width / 100 : width,
                heightPercent ? area.getHeight() * height / 100 : height);
    }
}
