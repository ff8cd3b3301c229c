package vue.exam.driver.ui.inputs;

import vue.exam.driver.ui.components.SelectionTableRow;

/**
 * The rows of a selection table, with the table's column headers and column weights.
 */
public class RowInput implements InputDescriptor {

    private static final long serialVersionUID = 1L;

    private final String[] headers;

    private final Integer[] weights;

    private final SelectionTableRow[] rows;

    /**
     * @param headers column headers.
     * @param weights relative column widths.
     * @param rows the rows, in order.
     */
    public RowInput(final String[] headers, final Integer[] weights, final SelectionTableRow[] rows) {
        this.headers = headers.clone();
        this.weights = weights.clone();
        this.rows = rows.clone();
    }

    public String[] getHeaders() {
        return headers.clone();
    }

    public Integer[] getWeights() {
        return weights.clone();
    }

    public SelectionTableRow[] getRows() {
        return rows.clone();
    }

    /**
     * @return the keys of the rows, separated by commas.
     */
    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder();
        for (SelectionTableRow row : rows) {
            if (b.length() > 0) {
                b.append(',');
            }
            b.append(row.getKey());
        }
        return b.toString();
    }
}
