/*
 * Opens a window on a single click in its table. The clicked component is cast to RolloverTable.
 * The value at the table's current cursor row and column is cast to WindowDescriptor and opened.
 */
package vue.exam.driver.ui.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import vue.exam.core.ui.swing.components.RolloverTable;
import vue.exam.driver.ui.controller.windows.WindowDescriptor;

class WindowRowClickListener extends MouseAdapter {
    WindowRowClickListener() {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only a count of exactly one acts; the second event of a double click has count 2 and is
        // ignored.
        if (e.getClickCount() == 1) {
            RolloverTable table = (RolloverTable) e.getComponent();
            int id = table.getCurrentCursorRow();
            int column = table.getCurrentCursorColumn();
            WindowDescriptor value = (WindowDescriptor) table.getValueAt(id, column);
            value.open();
        }
    }
}
