/*
 * Builds a real FilteredListItem, its ItemInputController and a SelectionTableComponentImpl for a
 * table with two rows: key "1" Ann and key "2" Bob. Everything else is a dynamic proxy. A click on
 * the search button fills the available table with rows that are not yet selected. Moving a row
 * between the tables saves an UpdateResponse. The persistence proxy records each save as
 * "index=descriptor" and applies it back to the controller, so the model's response follows. The
 * UI proxy releases a semaphore on setEnabled(false), and search waits on it. build runs before
 * each test and fills the fields the helpers use.
 */
package vue.exam.driver.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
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
 * rows of the item's table but those already selected, and the rows the candidate moves into or
 * out of the selected list are saved by the item's controller as its response.
 */
public class SelectionTableComponentImplTest {
    /**
     * Each entry is "inputIndex=descriptor", for example "0=2" after Bob's key is saved.
     */
    private final List<String> saved = new ArrayList<String>();
    /**
     * Starts with no permits and gains one each time the UI is disabled.
     */
    private final Semaphore searched = new Semaphore(0);
    /**
     * The second page component returns this button, and clicking it starts the search.
     */
    private final JButton search = new JButton();
    private ItemInputController controller;
    private FilteredListItem model;
    private SelectionTableComponentImpl selection;

    @SuppressWarnings("unchecked")
    private static <T> T stub(final Class<T> type, final InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    /**
     * attributes alternate key and value, so an odd count throws ArrayIndexOutOfBoundsException on
     * the missing value.
     */
    private static ContentNode node(final NodeType type, final String name, final Object... attributes) {
        final ContentNode node = new ContentNode(type, name);
        for (int k = 0; k < attributes.length; k += 2) {
            node.setAttribute((AttributeKey) attributes[k], attributes[k + 1]);
        }
        return node;
    }

    /** Builds the item, its controller, the selection table and a search button. */
    @Before
    public void build() throws Exception {
        // The table has one visible column "Name" with weight 1. The row keys, not the names, are
        // what the responses save.
        final ContentNode table = node(NodeType.DATA_TABLE, "people",
                AttributeKey.TABLE_COLUMNS, new ContentNode[] {node(NodeType.COLUMN, null,
                        AttributeKey.TABLE_COLUMN_HEADER, "Name", AttributeKey.TABLE_COLUMN_VISIBLE, true,
                        AttributeKey.TABLE_COLUMN_WEIGHT, 1)},
                AttributeKey.TABLE_ROWS, new ContentNode[] {
                        node(NodeType.ROW, null, AttributeKey.TABLE_ROW_KEY, "1", AttributeKey.TABLE_ROW_DATA, new String[] {"Ann"}),
                        node(NodeType.ROW, null, AttributeKey.TABLE_ROW_KEY, "2", AttributeKey.TABLE_ROW_DATA, new String[] {"Bob"})});
        // The item's input component index is 0 and the search button's is 1, which matches their
        // positions in the component array at 529. SOURCE names the table "people", and there are
        // no filters.
        final ContentNode item = node(NodeType.FILTERED_LIST_ITEM, "person", AttributeKey.INPUT_COMPONENT_INDEX, 0,
                AttributeKey.TABLES, new ContentNode[] {table}, AttributeKey.SOURCE, "people",
                AttributeKey.FILTERS, new ContentNode[0], AttributeKey.BUTTONS,
                new ContentNode[] {node(NodeType.FILTERED_LIST_BUTTON, "search", AttributeKey.INPUT_COMPONENT_INDEX, 1)});
        // Any reported error fails the test, and the message is the first argument.
        final ErrorReporter errors = stub(ErrorReporter.class, (proxy, method, args) -> {
            throw new AssertionError(args[0]);
        });
        // Every resource lookup gets the same Button.
        final ResourceContainer resources = stub(ResourceContainer.class, (proxy, method, args) ->
                new Button("move", null, null, null, null, null, null, null));
        // each saved input is applied, as the response transaction does
        final PersistenceContext persistence = stub(PersistenceContext.class, (proxy, method, args) -> {
            // Every call to this proxy is taken to carry an UpdateResponse. The lambda reads
            // controller only when it is called, which happens after build has assigned it.
            final UpdateResponse update = (UpdateResponse) args[0];
            saved.add(update.getInputIndex() + "=" + update.getDescriptor());
            controller.setInput(update.getInputIndex(), update.getDescriptor());
            return null;
        });
        // the UI is disabled while a search runs
        final UIController ui = stub(UIController.class, (proxy, method, args) -> {
            // Only setEnabled(false) releases a permit; setEnabled(true) and all other calls do
            // nothing.
            if (method.getName().equals("setEnabled") && !(Boolean) args[0]) {
                searched.release();
            }
            return null;
        });
        // The model makes its controllers through this lambda, each a FilterController wired to
        // the persistence, UI and error proxies above.
        model = new FilteredListItem(item, (index, node, listItem) -> new FilterController(index, node, listItem,
                persistence, ui, stub(MessageDialogFactory.class, (proxy, method, args) -> null), errors));
        selection = new SelectionTableComponentImpl(new LookAndFeelController("Dialog", false, null), resources, errors);
        // The controller and components are made on the Swing event thread.
        SwingUtilities.invokeAndWait(() -> {
            controller = model.createController(0, item);
            selection.configure(node(NodeType.SELECTION_TABLE, null));
            controller.setComponents(new PageComponent[] {selection,
                    stub(PageComponent.class, (proxy, method, args) -> search)});
            controller.setHighlighted(true);
        });
    }

    /** Clicks the search button and waits until the rows found are shown. */
    private void search() throws Exception {
        // Sends the click as a MOUSE_CLICKED event straight to the button.
        SwingUtilities.invokeAndWait(() -> search.dispatchEvent(
                new MouseEvent(search, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
        // Fails if the UI has not been disabled within 10 seconds.
        assertTrue(searched.tryAcquire(10, TimeUnit.SECONDS));
        // The empty task runs after the events already queued on the event thread, so rows posted
        // before it are shown when the assertions run.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Selects a row of a table and clicks one of the buttons that move rows (3 forward, 4 back). */
    private void move(final JTable table, final int row, final int button) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Selects the single row, then clicks the child at the given index of the selection
            // component.
            table.setRowSelectionInterval(row, row);
            ((AbstractButton) selection.getComponent().getComponent(button)).doClick();
        });
    }

    @Test
    public void aRowMovedToTheSelectedListIsSavedAsTheResponse() throws Exception {
        search();
        // Before any selection, both rows are available and the model has no response.
        assertEquals(2, selection.availableTable.getRowCount());
        assertNull(model.getResponse());
        // Moving row 1 (Bob, key "2") forward leaves Ann alone in the available table. It saves
        // "0=2" once, and the model's response becomes "2".
        move(selection.availableTable, 1, 3);
        assertEquals("Ann", selection.availableTable.getValueAt(0, 0));
        assertEquals("Bob", selection.selectedTable.getValueAt(0, 0));
        assertEquals("[0=2]", saved.toString());
        assertEquals("2", model.getResponse());
    }

    @Test
    public void aNewSearchLeavesOutTheSelectedRowsAndARowMovedBackIsDropped() throws Exception {
        search();
        // Moves Ann (key "1") forward, which saves "0=1".
        move(selection.availableTable, 0, 3);
        search();
        // The new search leaves out Ann, so only Bob is available.
        assertEquals(1, selection.availableTable.getRowCount());
        assertEquals("Bob", selection.availableTable.getValueAt(0, 0));
        // Moving Ann back saves an empty descriptor "0=", and the available table grows to two
        // rows. The response is then "" rather than null.
        move(selection.selectedTable, 0, 4);
        assertEquals(2, selection.availableTable.getRowCount());
        assertEquals("[0=1, 0=]", saved.toString());
        assertEquals("", model.getResponse());
    }
}
