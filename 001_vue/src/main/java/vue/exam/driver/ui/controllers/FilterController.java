package vue.exam.driver.ui.controllers;

import com.dorlera.util.Validator;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.util.FilterType;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.control.items.FilteredListItem;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.components.SelectionTableComponent;
import vue.exam.driver.ui.components.SelectionTableRow;
import vue.exam.driver.ui.controller.UIController;
import vue.exam.driver.ui.dialog.MessageDialogFactory;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.PairInput;
import vue.exam.driver.ui.inputs.RowInput;

/**
 * Controls a filtered list item: the candidate fills the filters (text fields and combo boxes
 * on the columns of the item's data table) and starts the search with a button; the rows that
 * pass the filters are shown in the selection table, where the candidate moves the rows of the
 * response into the selected list.
 */
public final class FilterController extends ClickInputController<FilteredListItem>
        implements FilteredListController {

    /** The pair heading the choices of a combo box filter: no value chosen. */
    final PairInput emptyPair = new PairInput("", "");
    /** The table searched, named by the item's source. */
    final DataTable table;
    /** The filters: column filters until the components are bound, then bound inputs. */
    FilterControl[] filters;
    /** The rows selected, the response; null while none is. */
    RowInput selectionTable;
    /** Shows the message when a search finds no rows. */
    final MessageDialogFactory dialogFactory;
    /** Busy while a search runs. */
    final UIController inputController;
    /** The selection table, which shows the rows found and selected; null when not bound. */
    SelectionTableComponent listener;

    private final ColumnFilter[] columnFilters;
    private final Map<String, DataTable> columns = new HashMap<String, DataTable>();
    private final int selectionIndex;
    private final int[] buttonIndexes;
    private PageComponent[] buttons = new PageComponent[0];
    private ViewMode viewMode = ViewMode.CANDIDATE;

    /**
     * Constructor.
     *
     * @param index the index of the response within its item
     * @param node the node of the filtered list item: its tables, its filters (each on the column
     *            it is filtered by, its values taken from the table of its source) and its buttons
     * @param model the response model
     * @param persistence where the responses are saved
     * @param inputController the UI controller, busy while a search runs
     * @param dialogFactory shows the message when a search finds no rows
     * @param errorReporter told of errors raised by the search buttons
     */
    public FilterController(final int index, final ContentNode node, final FilteredListItem model,
            final PersistenceContext persistence, final UIController inputController,
            final MessageDialogFactory dialogFactory, final ErrorReporter errorReporter) {
        super(index, model, persistence, errorReporter);
        Validator.notNull("node", node);
        Validator.notNull("inputController", inputController);
        Validator.notNull("dialogFactory", dialogFactory);
        Validator.notNull("errorReporter", errorReporter);
        if (!node.getContentType().equals(NodeType.FILTERED_LIST_ITEM)) {
            throw new IllegalArgumentException("Not a filtered list item: " + node.getContentType());
        }
        this.selectionIndex = (Integer) node.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
        final Map<String, DataTable> tables = new HashMap<String, DataTable>();
        for (final ContentNode tableNode : (ContentNode[]) node.getAttribute(AttributeKey.TABLES)) {
            final DataTable dataTable = new DataTable(tableNode);
            tables.put(dataTable.getName(), dataTable);
        }
        this.table = tables.get((String) node.getAttribute(AttributeKey.SOURCE));
        if (table == null) {
            throw new IllegalStateException("No table named by " + AttributeKey.SOURCE);
        }
        final ContentNode[] filterNodes = node.getAttribute(AttributeKey.FILTERS);
        this.columnFilters = new ColumnFilter[filterNodes.length];
        for (int k = 0; k < filterNodes.length; k++) {
            final ContentNode filter = filterNodes[k];
            final String column = filter.getAttribute(AttributeKey.FILTERED_BY);
            final Integer[] indexes = filter.getAttribute(AttributeKey.PAGE_COMPONENT_INDEXES);
            columnFilters[k] = new ColumnFilter(filter.getName(),
                    (Integer) filter.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX),
                    indexes == null ? new Integer[0] : indexes, column, filter.getName(),
                    (FilterType) filter.getAttribute(AttributeKey.FILTER_TYPE));
            final String source = filter.getAttribute(AttributeKey.SOURCE);
            if (source != null) {
                columns.put(column, tables.get(source));
            }
        }
        this.filters = columnFilters;
        final ContentNode[] buttonNodes = node.getAttribute(AttributeKey.BUTTONS);
        this.buttonIndexes = new int[buttonNodes.length];
        for (int k = 0; k < buttonNodes.length; k++) {
            buttonIndexes[k] = (Integer) buttonNodes[k].getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
        }
        this.dialogFactory = dialogFactory;
        this.inputController = inputController;
        this.selectionTable = model.getRowInput();
    }

    /**
     * @param column the name of a column of the table searched
     * @return the table of the values a combo box filter offers for the column, or null
     */
    DataTable getColumn(final String column) {
        return columns.get(column);
    }

    /** @return the view mode the filters are shown in */
    ViewMode getViewMode() {
        return viewMode;
    }

    /**
     * @param keys the keys of rows of the table
     * @param dataTable the table
     * @return the rows, with the table's visible columns
     */
    RowInput buildRows(final String[] keys, final DataTable dataTable) {
        final Integer[] visible = dataTable.getVisibleColumnIndices();
        final Integer[] weights = new Integer[visible.length];
        for (int k = 0; k < visible.length; k++) {
            weights[k] = dataTable.getColumn(visible[k]).getWeight();
        }
        final SelectionTableRow[] rows = new SelectionTableRow[keys.length];
        for (int r = 0; r < keys.length; r++) {
            final TableRow row = dataTable.findRow(keys[r]);
            final String[] fields = new String[visible.length];
            for (int k = 0; k < visible.length; k++) {
                fields[k] = row.getValue(visible[k]);
            }
            rows[r] = new SelectionTableRow(Integer.valueOf(keys[r]), fields);
        }
        return new RowInput(dataTable.getVisibleColumnNames(), weights, rows);
    }

    @Override
    public boolean isValidSelection(final String[] keys) {
        for (final String key : keys) {
            if (table.findRow(key) == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public InputDescriptor findInput(final String[] keys) {
        return buildRows(keys, table);
    }

    /** Saves the rows the candidate selected; the filters' inputs wait for the search. */
    @Override
    protected boolean handleInputEvent(final InputEvent event) {
        if (event.getSource() != listener) {
            return false;
        }
        saveResponse(selectionIndex, event.getInput());
        return true;
    }

    @Override
    protected void applyActiveState(final boolean active) {
        listener.setActive(active);
        for (final FilterControl filter : filters) {
            filter.setActive(active);
        }
        for (final PageComponent button : buttons) {
            button.getComponent().setEnabled(active);
        }
    }

    @Override
    protected void bindComponents(final PageComponent[] components) {
        listener = (SelectionTableComponent) components[selectionIndex];
        listener.addListener(this);
        filters = BoundInput.bind(columnFilters, this, components);
        buttons = new PageComponent[buttonIndexes.length];
        for (int k = 0; k < buttonIndexes.length; k++) {
            buttons[k] = components[buttonIndexes[k]];
            buttons[k].getComponent().addMouseListener(this);
        }
        listener.setInput(buildRows(new String[0], table),
                selectionTable == null ? buildRows(new String[0], table) : selectionTable);
        applyActiveState(isActive());
    }

    @Override
    public void reset() {
        if (listener != null) {
            listener.removeListener(this);
            listener = null;
            for (final FilterControl filter : filters) {
                filter.reset();
            }
            filters = columnFilters;
            for (final PageComponent button : buttons) {
                button.getComponent().removeMouseListener(this);
            }
            buttons = new PageComponent[0];
        }
    }

    /** Sets the rows selected, the response. */
    @Override
    public void setInput(final int index, final InputDescriptor input) {
        if (index != selectionIndex) {
            throw new IllegalArgumentException("Not the index of the selection table: " + index);
        }
        Validator.notNull("input", input);
        selectionTable = (RowInput) input;
        getModel().setRowInput(input);
    }

    @Override
    public void setViewMode(final ViewMode mode, final ResponseRuleSet rules) {
        viewMode = mode;
        if (listener != null) {
            listener.setViewMode(mode);
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void applyCorrectResponse(final ResponseRuleSet rules) {
    }

    @Override
    public void applyIncorrectResponse(final ResponseRuleSet rules) {
    }

    @Override
    public void showResponse(final ResponseRuleSet rules) {
    }

    /** A click on a search button runs the search with the filters' inputs, the UI busy meanwhile. */
    @Override
    void clicked(final MouseEvent e) {
        inputController.setEnabled(true);
        new Thread(new InputCollector(this)).start();
    }
}
