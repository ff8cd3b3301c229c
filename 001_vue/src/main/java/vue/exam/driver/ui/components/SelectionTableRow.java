package vue.exam.driver.ui.components;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A row of a selection table: the key of the data row it shows and its field values, in column order. Rows are equal when
 * their keys are.
 */
public final class SelectionTableRow implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Integer key;

    private final String[] fields;

    /**
     * @param key of the data row.
     * @param fields the values shown, in column order.
     */
    public SelectionTableRow(final Integer key, final String[] fields) {
        this.key = key;
        this.fields = fields.clone();
    }

    public Integer getKey() {
        return key;
    }

    /**
     * @param column index of a column.
     * @return the value in that column.
     */
    public String elementAt(final int column) {
        return fields[column];
    }

    /**
     * @return the number of columns.
     */
    public int fieldCount() {
        return fields.length;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof SelectionTableRow && key.equals(((SelectionTableRow) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key + Arrays.toString(fields);
    }
}
