package vue.exam.testdrive;

/**
 * A component placed in a cell of its panel's grid.
 */
public interface GridCell {

    /**
     * @return the column of the cell, from 0
     */
    int getGridX();

    /**
     * @return the row of the cell, from 0
     */
    int getGridY();
}
