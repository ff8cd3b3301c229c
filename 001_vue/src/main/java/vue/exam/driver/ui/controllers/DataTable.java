package vue.exam.driver.ui.controllers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.ui.inputs.PairInput;

/**
 * A simple class for extracting a data matrix from a table node.
 *
 */
final class DataTable {
    private final List<TableColumn> columns;
    private final String name;
    private final List<TableRow> rows;

    DataTable(ContentNode tableNode) {
        super();
        if (tableNode == null) {
            throw new IllegalArgumentException(strings[3]);
        }
        if (!tableNode.getType().equals(NodeType.DATA_TABLE)) {
            throw new IllegalArgumentException(strings[4] + tableNode.getType() + ')');
        }
        this.name = tableNode.getName();
        Object nodesObject = tableNode.getAttribute(AttributeKey.TABLE_COLUMNS);
        if (nodesObject == null) {
            throw new IllegalStateException(strings[2] + AttributeKey.TABLE_COLUMNS + ')');
        }
        ContentNode columnNodes[] = (ContentNode[]) nodesObject;
        nodesObject = tableNode.getAttribute(AttributeKey.TABLE_ROWS);
        if (nodesObject == null) {
            throw new IllegalStateException(strings[2] + AttributeKey.TABLE_ROWS + ')');
        }
        ContentNode rowNodes[] = (ContentNode[]) nodesObject;
        columns = new ArrayList<TableColumn>(columnNodes.length);
        for (ContentNode column : columnNodes) {
            if (!column.getType().equals(NodeType.COLUMN)) {
                throw new IllegalStateException(strings[4] + column.getType() + ')');
            }
            Object attrValue = column.getAttribute(AttributeKey.TABLE_COLUMN_HEADER);
            if (attrValue == null) {
                throw new IllegalStateException(strings[2] + AttributeKey.TABLE_COLUMN_HEADER + ')');
            }
            String header = (String) attrValue;
            attrValue = column.getAttribute(AttributeKey.TABLE_COLUMN_TARGET);
            String target = (String) attrValue;
            attrValue = column.getAttribute(AttributeKey.TABLE_COLUMN_VISIBLE);
            boolean visible = (Boolean) attrValue;
            attrValue = column.getAttribute(AttributeKey.TABLE_COLUMN_WEIGHT);
            int weight = (Integer) attrValue;
            columns.add(new TableColumn(header, target, visible, weight));
        }
        rows = new ArrayList<TableRow>();
        for (ContentNode row : rowNodes) {
            if (!row.getType().equals(NodeType.ROW)) {
                throw new IllegalStateException(strings[4] + row.getType() + ')');
            }
            Object attrValue = row.getAttribute(AttributeKey.TABLE_ROW_KEY);
            if (attrValue == null) {
                throw new IllegalStateException(strings[2] + AttributeKey.TABLE_ROW_KEY + ')');
            }
            String key = (String) attrValue;
            attrValue = row.getAttribute(AttributeKey.TABLE_ROW_DATA);
            if (attrValue == null) {
                throw new IllegalStateException(strings[2] + AttributeKey.TABLE_ROW_DATA + ')');
            }
            String data[] = (String[]) attrValue;
            rows.add(new TableRow(key, data));
        }
    }

    int columnIndex(String name) {
        boolean found = false;
        int i = 0;
        while (!found && i < columns.size()) {
            if (columns.get(i).getHeader().equals(name)) {
                found = true;
            }
            i++;
        }
        if (found) {
            return i - 1;
        }
        return -1;
    }

    public String[] filterRows(String[] colNames, String[] colValues, Boolean[] colMatch,
            Collection pairKeys) {
        List validKeyList = new ArrayList();
        for (TableRow row : rows) {
            boolean match = true;
            if (pairKeys.contains(row.getKey())) {
                match = false;
            } else {
                for (int j = 0; j < colNames.length; j++) {
                    int index = columnIndex(colNames[j]);
                    if (colMatch[j] && !row.getValue(index).equals(colValues[j])) {
                        match = false;
                    } else if (!colMatch[j]
                            && row.getValue(index).toLowerCase().indexOf(
                                    colValues[j].toLowerCase()) == -1) {
                        match = false;
                    }
                }
            }
            if (match) {
                validKeyList.add(row.getKey());
            }
        }
        return (String[]) validKeyList.toArray(new String[validKeyList.size()]);
    }

    /**
     * Finds the index of the column with the specified content 'target'. Content targets are
     * special indicators for particular types of data in the table. They are NOT the names of
     * an actual column.
     *
     * @param target
     *            A column target for which to find the corresponding column index. This is NOT
     *            a column name.
     *
     * @return The index of the column with the specified target, or -1 if there is no such
     *         column.
     */
    private int indexOfTarget(String target) {
        boolean found = false;
        int i = 0;
        while (!found && i < columns.size()) {
            String candidate = columns.get(i).getTarget();
            if (candidate != null && candidate.equals(target)) {
                found = true;
            } else {
                i++;
            }
        }
        if (found) {
            return i;
        }
        return -1;
    }

    /**
     * Returns the key of the first row containing the specified value (ignoring case).
     *
     * @param value
     *            A row value.
     * @return The row key associated with the specified value, or 'null' if there is no such
     *         row.
     */
    private String keyForValue(String value) {
        for (Iterator x = rows.iterator(); x.hasNext();) {
            TableRow row = (TableRow) x.next();
            boolean found = false;
            String values[] = row.getValues();
            for (int i = 0; i < values.length && !found; i++) {
                found = values[i].equalsIgnoreCase(value);
                if (found) {
                    return row.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Returns the value a searched table holds for a value chosen from the table of a column's
     * values: the key of the row of that table which contains the value.
     *
     * @param column
     *            The table of the values of a column.
     * @param value
     *            A value chosen from it.
     * @return The key of its row, or 'null' if there is no such row.
     */
    static String toComparisonValue(DataTable column, String value) {
        return column.keyForValue(value);
    }

    /**
     * Returns the row with the specified key.
     *
     * @param key
     *            A table row key.
     * @return The row having the specified key, or 'null' if there is no such row.
     */
    TableRow findRow(String key) {
        TableRow tr = null;
        for (Iterator x = rows.iterator(); tr == null && x.hasNext();) {
            TableRow current = (TableRow) x.next();
            if (current.getKey().equals(key)) {
                tr = current;
            }
        }
        return tr;
    }

    /**
     * Returns the column associated with the specified index. The index must be greater than or
     * equal to 0 and less than the number of columns.
     *
     * @param index
     *            A column index.
     * @return The column.
     * @throws IllegalArgumentException
     *             if the index is < 0 or >= the number of columns.
     */
    public TableColumn getColumn(int index) {
        if (index < 0 || index >= columns.size()) {
            throw new IllegalArgumentException(strings[0] + index + strings[1]
                    + columns.size());
        }
        return columns.get(index);
    }

    /**
     * Returns a list of the columns in the data table.
     *
     * @return A list of columns.
     */
    public List<TableColumn> getColumns() {
        return columns;
    }

    /**
     * Returns the name of this datatable.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns an array of visible column names.
     *
     * @return The visible column names.
     */
    public String[] getVisibleColumnNames() {
        List allColumnNames = new ArrayList();
        for (TableColumn column : columns) {
            if (column.isVisible()) {
                allColumnNames.add(column.getHeader());
            }
        }
        return (String[]) allColumnNames.toArray(new String[allColumnNames.size()]);
    }

    /**
     * Returns an array of indices for visible columns.
     *
     * @return Indices of visible columns.
     */
    public Integer[] getVisibleColumnIndices() {
        List allColumnIndices = new ArrayList();
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).isVisible()) {
                allColumnIndices.add(i);
            }
        }
        return (Integer[]) allColumnIndices.toArray(new Integer[allColumnIndices.size()]);
    }

    public List<PairInput> findPairs(String key, String value) {
        List<PairInput> pairs = new ArrayList<PairInput>();
        // Pairs each row key with the value of the single visible column. When the key names
        // a column target, only rows whose value in that column equals 'value' are included.
        int TARGET_COL = indexOfTarget(key);
        Integer[] visColIndices = getVisibleColumnIndices();
        int DATA_COL = 0;
        if (visColIndices.length == 1) {
            DATA_COL = visColIndices[0];
        } else {
            return pairs;
        }
        for (TableRow row: rows) {
            if (key == null || TARGET_COL == -1) {
                pairs.add(new PairInput(row.getKey(), row.getValue(DATA_COL)));
            } else if (row.getValue(TARGET_COL).equals(value)) {
                pairs.add(new PairInput(row.getKey(), row.getValue(DATA_COL)));
            }
        }
        return pairs;
	}
	
	private static final String[] strings;
	
	static {
		String[] encoded = { "", "", "", "", "" };
		String[] strs = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			char ch;
			for (int i = 0, length = chars.length; i < length; i++) {
				switch (i % 5) {
				case 0:
					ch = 21;
					break;
				case 1:
					ch = 53;
					break;
				case 2:
					ch = 101;
					break;
				case 3:
					ch = 59;
					break;
				default:
					ch = 94;
					break;
				}
				chars[i] ^= ch;
			}
			strs[n] = new String(chars).intern();
		}
		strings = strs;
	}
}
