/*
 * On a button action, moves the selected rows from the owner's selected table back to its
 * available table. It calls the same moveSelectedRows method as the forward listener, with source
 * and target swapped.
 */
package vue.exam.driver.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionTableReverseListener implements ActionListener {
    final SelectionTableComponentImpl.SelectionTableAdapter adapter;

    SelectionTableReverseListener(SelectionTableComponentImpl.SelectionTableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SelectionTableComponentImpl.moveSelectedRows(adapter.owner, adapter.owner.selectedTable,
                adapter.owner.availableTable);
    }
}
