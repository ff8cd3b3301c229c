package vue.exam.driver.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.control.items.FilteredListItem;
import vue.exam.driver.persistence.UpdateResponse;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.UIController;
import vue.exam.driver.ui.controllers.FilterController;
import vue.exam.driver.ui.controllers.ItemInputController;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * A filtered list item built from its content node: a search fills the selection table with the
 * rows of the item's table, and the row the candidate moves into the selected list is saved by
 * the item's controller as its response.
 */
public class SelectionTableComponentImplTest {
    private final List<String> saved = new ArrayList<String>();
    private ItemInputController controller;

    @SuppressWarnings("unchecked")
    private static <T> T stub(final Class<T> type, final InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    private static ContentNode node(final NodeType type, final String name, final Object... attributes) {
        final ContentNode node = new ContentNode(type, name);
        for (int k = 0; k < attributes.length; k += 2) {
            node.setAttribute((AttributeKey) attributes[k], attributes[k + 1]);
        }
        return node;
    }

    @Test
    public void aRowMovedToTheSelectedListIsSavedAsTheResponse() throws Exception {
        final ContentNode table = node(NodeType.DATA_TABLE, "people",
                AttributeKey.TABLE_COLUMNS, new ContentNode[] {node(NodeType.COLUMN, null,
                        AttributeKey.TABLE_COLUMN_HEADER, "Name", AttributeKey.TABLE_COLUMN_VISIBLE, true,
                        AttributeKey.TABLE_COLUMN_WEIGHT, 1)},
                AttributeKey.TABLE_ROWS, new ContentNode[] {
                        node(NodeType.ROW, null, AttributeKey.TABLE_ROW_KEY, "1", AttributeKey.TABLE_ROW_DATA, new String[] {"Ann"}),
                        node(NodeType.ROW, null, AttributeKey.TABLE_ROW_KEY, "2", AttributeKey.TABLE_ROW_DATA, new String[] {"Bob"})});
        final ContentNode item = node(NodeType.FILTERED_LIST_ITEM, "person", AttributeKey.INPUT_COMPONENT_INDEX, 0,
                AttributeKey.TABLES, new ContentNode[] {table}, AttributeKey.SOURCE, "people",
                AttributeKey.FILTERS, new ContentNode[0], AttributeKey.BUTTONS,
                new ContentNode[] {node(NodeType.FILTERED_LIST_BUTTON, "search", AttributeKey.INPUT_COMPONENT_INDEX, 1)});
        final ErrorReporter errors = stub(ErrorReporter.class, (proxy, method, args) -> {
            throw new AssertionError(args[0]);
        });
        final ResourceContainer resources = stub(ResourceContainer.class, (proxy, method, args) ->
                new Button("move", null, null, null, null, null, null, null));
        // each saved input is applied, as the response transaction does
        final PersistenceContext persistence = stub(PersistenceContext.class, (proxy, method, args) -> {
            final UpdateResponse update = (UpdateResponse) args[0];
            saved.add(update.getInputIndex() + "=" + update.getDescriptor());
            controller.setInput(update.getInputIndex(), update.getDescriptor());
            return null;
        });
        final FilteredListItem model = new FilteredListItem(item, (index, node, listItem) -> new FilterController(index,
                node, listItem, persistence, stub(UIController.class, (proxy, method, args) -> null),
                stub(MessageDialogFactory.class, (proxy, method, args) -> null), errors));
        final SelectionTableComponentImpl selection = new SelectionTableComponentImpl(
                new LookAndFeelController("Dialog", false), resources, errors);
        final JButton search = new JButton();
        SwingUtilities.invokeAndWait(() -> {
            controller = model.createController(0, item);
            selection.configure(node(NodeType.SELECTION_TABLE, null));
            controller.setComponents(new PageComponent[] {selection,
                    stub(PageComponent.class, (proxy, method, args) -> search)});
            controller.setHighlighted(true);
            search.dispatchEvent(new MouseEvent(search, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
        });
        for (int wait = 0; wait < 100 && selection.availableTable.getRowCount() < 2; wait++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { });
        }
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(2, selection.availableTable.getRowCount());
            assertNull(model.getResponse());
            selection.availableTable.setRowSelectionInterval(1, 1);
            ((AbstractButton) selection.getComponent().getComponent(3)).doClick();
            assertEquals("Ann", selection.availableTable.getValueAt(0, 0));
            assertEquals("Bob", selection.selectedTable.getValueAt(0, 0));
        });
        assertEquals("[0=2]", saved.toString());
        assertEquals("2", model.getResponse());
    }
}
