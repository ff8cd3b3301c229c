package vue.exam.core.resource;

import javax.swing.ImageIcon;

/**
 * A window resource: the size of a window, its bounds and its icon.
 */
public class Window {
    private final DimensionResource size;
    private final DimensionResource minimumSize;
    private final DimensionResource maximumSize;
    private final ImageIcon icon;

    /**
     * @param size the size, <code>null</code> to size the window to its contents
     * @param minimumSize the minimum size
     * @param maximumSize the maximum size, <code>null</code> for the whole area
     * @param icon the icon of the window, <code>null</code> for none
     */
    public Window(DimensionResource size, DimensionResource minimumSize, DimensionResource maximumSize, ImageIcon icon) {
        this.size = size;
        this.minimumSize = minimumSize;
        this.maximumSize = maximumSize;
        this.icon = icon;
    }

    /**
     * @return the icon of the window, <code>null</code> for none
     */
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * @return the size, <code>null</code> to size the window to its contents
     */
    public DimensionResource getSize() {
        return size;
    }

    /**
     * @return the minimum size
     */
    public DimensionResource getMinimumSize() {
        return minimumSize;
    }

    /**
     * @return the maximum size, <code>null</code> for the whole area
     */
    public DimensionResource getMaximumSize() {
        return maximumSize;
    }
}
