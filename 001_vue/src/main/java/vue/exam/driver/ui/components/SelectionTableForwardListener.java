/*
 * On a button action, moves the selected rows from the owner's available table to its selected
 * table through moveSelectedRows. The reverse listener calls the same method with the two tables
 * swapped.
 */
package vue.exam.driver.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionTableForwardListener implements ActionListener {
    final SelectionTableComponentImpl.SelectionTableAdapter adapter;

    SelectionTableForwardListener(SelectionTableComponentImpl.SelectionTableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SelectionTableComponentImpl.moveSelectedRows(adapter.owner, adapter.owner.availableTable,
                adapter.owner.selectedTable);
    }
}
