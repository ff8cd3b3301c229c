package vue.exam.driver.ui.dialog.renderer;

/**
 * Told which table cell the mouse is above, e.g. to draw it rolled over.
 */
public interface MouseCellPositionListener {

    /**
     * @param row the row of the cell under the mouse, -1 if none
     * @param column the column of the cell under the mouse, -1 if none
     */
    void mouseCellPositonChanged(int row, int column);
}
