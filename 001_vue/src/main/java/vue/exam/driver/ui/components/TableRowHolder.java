/*
 * Bundles a label, a rollover table and its row sorter into one immutable holder, which is read
 * back only through static accessors that take the holder. The tagged constructor passes a raw
 * TableRowSorter into the typed private one, which is an unchecked conversion.
 */
package vue.exam.driver.ui.components;

import javax.swing.JLabel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import vue.exam.core.ui.swing.components.RolloverTable;

class TableRowHolder {

    private final JLabel              label;
    private final RolloverTable       table;
    private final TableRowSorter<TableModel> sorter;

    private TableRowHolder(JLabel label, RolloverTable table, TableRowSorter<TableModel> sorter)
    {
        this.label = label;
        this.table = table;
        this.sorter = sorter;
    }

    TableRowHolder(JLabel label, RolloverTable table, TableRowSorter sorter, RowHolderAccessTag tag)
    {
        this(label, table, sorter);
    }

    static RolloverTable getTable(TableRowHolder holder)
    {
        return holder.table;
    }

    static JLabel getLabel(TableRowHolder holder)
    {
        return holder.label;
    }

    static TableRowSorter getSorter(TableRowHolder holder)
    {
        return holder.sorter;
    }

}
