package vue.exam.core.resource;

/**
 * A window resource: the size of a window and its bounds.
 */
public class Window {
    private final DimensionResource size;
    private final DimensionResource minimumSize;
    private final DimensionResource maximumSize;

    /**
     * @param size the size, <code>null</code> to size the window to its contents
     * @param minimumSize the minimum size
     * @param maximumSize the maximum size, <code>null</code> for the whole area
     */
    public Window(DimensionResource size, DimensionResource minimumSize, DimensionResource maximumSize) {
        this.size = size;
        this.minimumSize = minimumSize;
        this.maximumSize = maximumSize;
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
