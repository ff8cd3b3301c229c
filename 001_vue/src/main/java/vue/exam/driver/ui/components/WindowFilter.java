/*
 * Filters a window table by a search text. It listens to a text document and, on every insert,
 * remove or attribute change, copies the document's whole text and asks the window manager to
 * refresh visibility. include keeps a row when the text is empty or when the name of the
 * descriptor in column 0 contains the text.
 */
package vue.exam.driver.ui.components;

import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import vue.exam.driver.ui.controller.windows.WindowDescriptor;

class WindowFilter extends RowFilter<TableModel, Integer> implements DocumentListener {
    private String filterText = "";
    private final WindowManagerComponent manager;

    WindowFilter(WindowManagerComponent manager) {
        this.manager = manager;
    }

    @Override
    public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
        WindowDescriptor descriptor = (WindowDescriptor) entry.getModel().getValueAt(entry.getIdentifier(), 0);
        // contains is case-sensitive, so "Edit" does not match "editor".
        return filterText.isEmpty() || descriptor.getName().contains(filterText);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        updateFilter(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        updateFilter(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        updateFilter(e);
    }

    private void updateFilter(DocumentEvent e) {
        Document document = e.getDocument();
        try {
            filterText = document.getText(0, document.getLength());
            // A BadLocationException skips both the text update and the refresh, so the previous
            // filter text stays in force.
            manager.updateComponentVisibility();
        } catch (BadLocationException ignored) {
        }
    }
}
