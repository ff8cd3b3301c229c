package vue.exam.driver.ui.dialog.renderer;

/**
 * Told when the navigator table's sort direction changes, e.g. to draw the
 * header's sort arrow.
 */
public interface SortDirectionListener {

    /**
     * @param descending whether the rows are now sorted in descending order
     */
    void sortDirectionChanged(boolean descending);
}
