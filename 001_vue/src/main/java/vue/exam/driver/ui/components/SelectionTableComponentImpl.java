/*
 * Builds a two-table picker: rows start in the available table at the top and move to and from the
 * selected table below it through listeners on two buttons, and the selected rows are reported to
 * input listeners as a RowInput. The outer class owns the Swing widgets, the header and weight
 * arrays and the eventsEnabled flag. It forwards most interface calls to an inner
 * SelectionTableAdapter, which builds the layout, restyles on colour or zoom changes and converts
 * descriptors to and from the selected rows. Both tables use RowSelectionDataModel, a row list
 * that moves rows by equality or by index and sorts them with SelectionTableRowComparator.
 * setInput fixes the headers and weights that later model rebuilds, descriptors and column layouts
 * reuse.
 */
package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.Event;
import vue.exam.core.ui.UiHelper;
import vue.exam.core.ui.swing.components.JButtonEx;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.ui.accommodation.AccommodationEvent;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.InputListener;
import vue.exam.driver.ui.inputs.RowInput;

public final class SelectionTableComponentImpl extends ComponentAdapter implements SelectionTableComponent {

    /**
     * Supplies the BaseInputComponent behaviour for the outer component: it returns the outer
     * panel as its widget and reads and writes the outer fields directly, so both classes share
     * one set of tables, buttons and flags.
     */
    final class SelectionTableAdapter extends BaseInputComponent {
        private static final String[] messages;

        static {
            messages = new String[] {
                    decode("", 9, 39, 104, 114, 66),
                    decode("", 9, 39, 104, 114, 66),
                    decode("", 9, 39, 104, 114, 66),
                    decode("", 9, 39, 104, 114, 66),
                    decode("", 9, 39, 104, 114, 66),
                    decode("", 9, 39, 104, 114, 66)
            };
        }

        /** the component this adapter belongs to, read by the row move listeners */
        final SelectionTableComponentImpl owner = SelectionTableComponentImpl.this;

        private SelectionTableAdapter() {
            super(false);
        }

        /**
         * Reapplies the current look and feel to each widget. Table headers live inside the scroll
         * panes rather than in the panel, so they get their own updateUI calls. Viewport
         * backgrounds are set because that area shows below a table whose rows do not fill the
         * pane.
         */
        private void updateComponentsUI() {
            boolean guard = BaseInputComponent.flowGuard;
            if (SelectionTableComponentImpl.this.panel instanceof JPanel) {
                Component[] components = SelectionTableComponentImpl.this.panel.getComponents();
                int count = components.length;

                for (int index = 0; index < count; ++index) {
                    Component component = components[index];
                    if (guard) {
                        return;
                    }

                    if (component instanceof JComponent) {
                        ((JComponent) component).updateUI();
                    }

                    if (component instanceof JScrollPane) {
                        ((JScrollPane) component).getVerticalScrollBar().updateUI();
                        ((JScrollPane) component).getViewport().setBackground(SelectionTableComponentImpl.this.lookAndFeel.getColor(LookAndFeelController.ColorCategory.BACKGROUND));
                    }

                    if (guard) {
                        break;
                    }
                }
            }

            SelectionTableComponentImpl.this.availableTable.updateUI();
            SelectionTableComponentImpl.this.selectedTable.updateUI();
            SelectionTableComponentImpl.this.availableTable.getTableHeader().updateUI();
            SelectionTableComponentImpl.this.selectedTable.getTableHeader().updateUI();
            SelectionTableComponentImpl.this.panel.setBackground(SelectionTableComponentImpl.this.lookAndFeel.getColor(LookAndFeelController.ColorCategory.BACKGROUND));
            SelectionTableComponentImpl.this.firstButton.updateUI();
            SelectionTableComponentImpl.this.secondButton.updateUI();
            SelectionTableComponentImpl.this.label.setForeground(SelectionTableComponentImpl.this.lookAndFeel.getColor(LookAndFeelController.ColorCategory.FOREGROUND));
        }

        @Override
        public Class<RowInput> getInputClass() {
            return RowInput.class;
        }

        @Override
        protected JComponent createComponent() {
            return SelectionTableComponentImpl.this.panel;
        }

        /**
         * Styles and lays out the widgets for a node and wires the buttons; the node is checked
         * for null and for the SELECTION_TABLE type before anything else changes.
         */
        @Override
        protected void onConfigure(ContentNode node) {
            boolean guard = BaseInputComponent.flowGuard;
            Validator.notNull(messages[2], node);
            Validator.isEqual(messages[5], NodeType.SELECTION_TABLE, node.getContentType());
            String selectedLabel = (String) node.getAttribute(AttributeKey.SELECTED_LABEL);
            double factor = SelectionTableComponentImpl.this.lookAndFeel.getZoom().getFactor();
            SelectionTableComponentImpl.this.panel.setLayout(new GridBagLayout());
            // Keeps the unscaled row height so onZoom can rescale from it. With a base of 16 and a
            // factor of 1.5 both tables get rows of 24; a later zoom to 2.0 gives 32 rather than
            // compounding to 48.
            SelectionTableComponentImpl.this.rowHeight = SelectionTableComponentImpl.this.availableTable.getRowHeight();
            SelectionTableComponentImpl.this.availableTable.setRowHeight((int) ((double) SelectionTableComponentImpl.this.rowHeight * factor));
            SelectionTableComponentImpl.this.selectedTable.setRowHeight((int) ((double) SelectionTableComponentImpl.this.rowHeight * factor));
            // Header and button text use the bold style (1), the label the plain style (0), and
            // table cells the plain style one point smaller, all derived from the small font and
            // scaled by the zoom factor.
            Font headerFont = UiHelper.scaleFontByFactor(new Font(SelectionTableComponentImpl.this.lookAndFeel.getFont(LookAndFeelController.FontCategory.SMALL, 96).getName(), 1, SelectionTableComponentImpl.this.lookAndFeel.getFont(LookAndFeelController.FontCategory.SMALL, 96).getSize()), factor);
            Font labelFont = UiHelper.scaleFontByFactor(new Font(SelectionTableComponentImpl.this.lookAndFeel.getFont(LookAndFeelController.FontCategory.SMALL, 96).getName(), 0, SelectionTableComponentImpl.this.lookAndFeel.getFont(LookAndFeelController.FontCategory.SMALL, 96).getSize()), factor);
            Font tableFont = UiHelper.scaleFontByFactor(new Font(SelectionTableComponentImpl.this.lookAndFeel.getFont(LookAndFeelController.FontCategory.SMALL, 96).getName(), 0, SelectionTableComponentImpl.this.lookAndFeel.getFont(LookAndFeelController.FontCategory.SMALL, 96).getSize() - 1), factor);
            SelectionTableComponentImpl.this.availableTable.getTableHeader().setFont(headerFont);
            SelectionTableComponentImpl.this.selectedTable.getTableHeader().setFont(headerFont);
            SelectionTableComponentImpl.this.availableTable.setFont(tableFont);
            SelectionTableComponentImpl.this.selectedTable.setFont(tableFont);
            SelectionTableComponentImpl.this.label.setFont(labelFont);
            Button firstResource = SelectionTableComponentImpl.this.resources.getButtonResource(messages[4], messages[0]);
            SelectionTableComponentImpl.this.firstButton.setText(firstResource.getText());
            Button secondResource = SelectionTableComponentImpl.this.resources.getButtonResource(messages[4], messages[1]);
            SelectionTableComponentImpl.this.secondButton.setText(secondResource.getText());
            // A node without a SELECTED_LABEL attribute falls back to the text in messages[3].
            if (selectedLabel == null) {
                SelectionTableComponentImpl.this.label.setText(messages[3]);
                if (guard) {
                    int count = Event.counter;
                    count++;
                    Event.counter = count;
                    SelectionTableComponentImpl.this.label.setText(selectedLabel);
                }
            } else {
                SelectionTableComponentImpl.this.label.setText(selectedLabel);
            }

            // The forward listener on the first button and the reverse listener on the second each
            // receive this adapter, whose owner field gives them the outer component.
            SelectionTableComponentImpl.this.firstButton.addActionListener(new SelectionTableForwardListener(this));
            SelectionTableComponentImpl.this.secondButton.addActionListener(new SelectionTableReverseListener(this));
            // Runs before the widgets are added below, so on the first configure the loop over
            // panel children finds nothing and only the explicit table, header, panel, button and
            // label updates take effect.
            this.updateComponentsUI();
            SelectionTableComponentImpl.this.firstButton.setBorderPainted(true);
            SelectionTableComponentImpl.this.secondButton.setBorderPainted(true);
            SelectionTableComponentImpl.this.firstButton.setFocusPainted(true);
            SelectionTableComponentImpl.this.secondButton.setFocusPainted(true);
            // 2 is SwingConstants.LEFT, so each caption sits at the left edge of its button.
            SelectionTableComponentImpl.this.firstButton.setHorizontalAlignment(2);
            SelectionTableComponentImpl.this.secondButton.setHorizontalAlignment(2);
            SelectionTableComponentImpl.this.firstButton.setFont(headerFont);
            SelectionTableComponentImpl.this.secondButton.setFont(headerFont);
            // The grid has two columns: column 0 holds the available table at row 0, the label at
            // row 1 and the selected table at row 2, and column 1 holds a button beside each
            // table. Anchor 18 is NORTHWEST and fill 1 is BOTH, so the two scroll panes share the
            // spare space equally.
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.anchor = 18;
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.weightx = 1.0D;
            constraints.weighty = 1.0D;
            constraints.fill = 1;
            SelectionTableComponentImpl.this.panel.add(new JScrollPane(SelectionTableComponentImpl.this.availableTable), constraints);
            constraints.gridy = 2;
            SelectionTableComponentImpl.this.panel.add(new JScrollPane(SelectionTableComponentImpl.this.selectedTable), constraints);
            // The label row has weighty 0, so it keeps its natural height while the tables
            // stretch. It gets a 5-pixel top gap and still fills horizontally.
            constraints.weighty = 0.0D;
            constraints.gridy = 1;
            constraints.insets = new Insets(5, 0, 0, 0);
            SelectionTableComponentImpl.this.panel.add(SelectionTableComponentImpl.this.label, constraints);
            // Buttons use fill 0 (NONE), a 5-pixel left gap and anchor 16 (SOUTHWEST), so each
            // sits at the bottom-left of its cell, level with the lower edge of its table.
            constraints.weighty = 1.0D;
            constraints.gridx = 1;
            constraints.gridy = 0;
            constraints.weightx = 0.0D;
            constraints.fill = 0;
            constraints.insets = new Insets(0, 5, 0, 0);
            constraints.anchor = 16;
            SelectionTableComponentImpl.this.panel.add(SelectionTableComponentImpl.this.firstButton, constraints);
            constraints.gridy = 2;
            SelectionTableComponentImpl.this.panel.add(SelectionTableComponentImpl.this.secondButton, constraints);
        }

        /**
         * Makes the selected table hold exactly the descriptor's rows. resetRows first returns
         * each selected row to the available model. The descriptor rows are then removed from the
         * available model by equality, one occurrence each, and appended to the selected model.
         * With notify false, eventsEnabled is cleared for the call so fireRowsChanged sends
         * nothing, and the earlier value is restored afterwards rather than forced to true.
         */
        @Override
        protected void applyDescriptor(InputDescriptor descriptor, boolean notify) {
            RowInput input = (RowInput) descriptor;
            SelectionTableRow[] rows = input.getRows();
            boolean previousEventsEnabled = SelectionTableComponentImpl.this.eventsEnabled;
            if (!notify) {
                SelectionTableComponentImpl.this.eventsEnabled = false;
            }

            SelectionTableComponentImpl.this.resetRows();
            ((RowSelectionDataModel) SelectionTableComponentImpl.this.availableTable.getModel()).removeRows(rows);
            ((RowSelectionDataModel) SelectionTableComponentImpl.this.selectedTable.getModel()).addRows(rows);
            // Reported before sorting, so listeners receive the rows in descriptor order.
            SelectionTableComponentImpl.this.fireRowsChanged(((RowSelectionDataModel) SelectionTableComponentImpl.this.selectedTable.getModel()).getRows());
            SelectionTableComponentImpl.sortModel(SelectionTableComponentImpl.this.availableTable);
            SelectionTableComponentImpl.sortModel(SelectionTableComponentImpl.this.selectedTable);
            // resetRows installed a new model in the selected table, so the weighted column widths
            // are applied again.
            SelectionTableComponentImpl.this.layoutColumns();
            if (!notify) {
                SelectionTableComponentImpl.this.eventsEnabled = previousEventsEnabled;
            }

        }

        /**
         * The descriptor pairs the current headers and weights with a new array of the selected
         * rows, in the selected model's current order.
         */
        @Override
        protected InputDescriptor createDescriptor() {
            return new RowInput(SelectionTableComponentImpl.this.headers, SelectionTableComponentImpl.this.weights, ((RowSelectionDataModel) SelectionTableComponentImpl.this.selectedTable.getModel()).getRows());
        }

        @Override
        protected void applyComponentState(ComponentState2 state) {
        }

        /**
         * Only the two move buttons follow the enabled state; the tables stay selectable.
         */
        @Override
        protected void applyState(boolean enabled) {
            SelectionTableComponentImpl.this.firstButton.setEnabled(enabled);
            SelectionTableComponentImpl.this.secondButton.setEnabled(enabled);
        }

        @Override
        protected void applyViewMode(ViewMode mode) {
        }

        @Override
        public boolean isFixedHeight() {
            return false;
        }

        @Override
        public boolean isFixedWidth() {
            return false;
        }

        @Override
        protected void onColorScheme(ColorSchemeOption option) {
            super.onColorScheme(option);
            this.updateComponentsUI();
        }

        /**
         * Rebuilds each font from the small font at the new factor with the same styles as
         * onConfigure, rescales rows from the stored base height so repeated zooms do not
         * compound, and finally zeroes the preferred column widths.
         */
        @Override
        protected void onZoom(ZoomFactorHolder zoom) {
            super.onZoom(zoom);
            double factor = zoom.getFactor();
            String fontName = SelectionTableComponentImpl.this.lookAndFeel.getFont(LookAndFeelController.FontCategory.SMALL, 96).getName();
            int fontSize = SelectionTableComponentImpl.this.lookAndFeel.getFont(LookAndFeelController.FontCategory.SMALL, 96).getSize();
            SelectionTableComponentImpl.this.availableTable.getTableHeader().setFont(UiHelper.scaleFontByFactor(new Font(fontName, 1, fontSize), factor));
            SelectionTableComponentImpl.this.selectedTable.getTableHeader().setFont(UiHelper.scaleFontByFactor(new Font(fontName, 1, fontSize), factor));
            SelectionTableComponentImpl.this.availableTable.setFont(UiHelper.scaleFontByFactor(new Font(fontName, 0, fontSize - 1), factor));
            SelectionTableComponentImpl.this.selectedTable.setFont(UiHelper.scaleFontByFactor(new Font(fontName, 0, fontSize - 1), factor));
            SelectionTableComponentImpl.this.label.setFont(UiHelper.scaleFontByFactor(new Font(fontName, 0, fontSize), factor));
            SelectionTableComponentImpl.this.firstButton.setFont(UiHelper.scaleFontByFactor(new Font(fontName, 1, fontSize), factor));
            SelectionTableComponentImpl.this.secondButton.setFont(UiHelper.scaleFontByFactor(new Font(fontName, 1, fontSize), factor));
            SelectionTableComponentImpl.this.availableTable.setRowHeight((int) ((double) SelectionTableComponentImpl.this.rowHeight * factor));
            SelectionTableComponentImpl.this.selectedTable.setRowHeight((int) ((double) SelectionTableComponentImpl.this.rowHeight * factor));
            SelectionTableComponentImpl.this.resetColumnWidths();
        }
    }

    /**
     * Table model over a list of SelectionTableRow objects with a set of column names. Each cell
     * is reported as a String and read through the row's elementAt. The outer class moves rows
     * between two instances of it, either by value or by index.
     */
    protected static class RowSelectionDataModel extends AbstractTableModel {
        /**
         * Column names in display order; the size of this list is the column count.
         */
        private final List<String> columnIdentifiers = new ArrayList();
        /**
         * Not final because sort swaps in a new list.
         */
        private List<SelectionTableRow> rows = new ArrayList();
        static final long serialVersionUID = -4845464131946932321L;
        private static final String[] messages;

        static {
            messages = new String[] {
                    decode("", 85, 58, 117, 30, 100),
                    decode("", 85, 58, 117, 30, 100)
            };
        }

        RowSelectionDataModel() {
        }

        RowSelectionDataModel(String[] columns) {
            this.addColumns(columns);
        }

        /**
         * A null array is ignored. Otherwise the names are appended after any existing ones and a
         * structure-changed event is fired, so an attached JTable rebuilds its columns.
         */
        public void addColumns(String[] columns) {
            if (columns != null) {
                this.columnIdentifiers.addAll(Arrays.asList(columns));
                this.fireTableStructureChanged();
            }
        }

        /**
         * Appends rows at the end and fires one data-changed event; a null array is ignored and
         * duplicates are kept.
         */
        public void addRows(SelectionTableRow[] newRows) {
            if (newRows != null) {
                this.rows.addAll(Arrays.asList(newRows));
                this.fireTableDataChanged();
            }
        }

        /**
         * Looks rows up with equals and returns -1 when the row is absent.
         */
        public int findRow(SelectionTableRow row) {
            return this.rows.indexOf(row);
        }

        @Override
        public Class<String> getColumnClass(int column) {
            return String.class;
        }

        @Override
        public int getColumnCount() {
            return this.columnIdentifiers.size();
        }

        /**
         * An index outside 0 to count − 1 raises IllegalArgumentException, with the column number
         * placed between the two message parts.
         */
        @Override
        public String getColumnName(int column) {
            if (column >= 0 && this.columnIdentifiers.size() > column) {
                return this.columnIdentifiers.get(column);
            } else {
                throw new IllegalArgumentException(messages[0] + column + messages[1]);
            }
        }

        public SelectionTableRow getRow(int index) {
            return this.rows.get(index);
        }

        @Override
        public int getRowCount() {
            return this.rows.size();
        }

        /**
         * Returns a new array in list order; the row objects themselves are shared with the model.
         */
        public SelectionTableRow[] getRows() {
            return this.rows.toArray(new SelectionTableRow[this.rows.size()]);
        }

        /**
         * The result follows the order of indices, so {2, 0} yields row 2 and then row 0; an empty
         * array gives an empty result.
         */
        public SelectionTableRow[] getRows(int[] indices) {
            boolean guard = BaseInputComponent.flowGuard;
            SelectionTableRow[] selected = new SelectionTableRow[indices.length];

            for (int index = 0; index < indices.length; ++index) {
                if (guard) {
                    return selected;
                }

                selected[index] = this.rows.get(indices[index]);
                if (guard) {
                    break;
                }
            }

            return selected;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            SelectionTableRow row = this.rows.get(rowIndex);
            return row.elementAt(columnIndex);
        }

        /**
         * Removes each given row by equals, only its first occurrence, and skips rows that are not
         * present; one data-changed event follows the loop.
         */
        public void removeRows(SelectionTableRow[] toRemove) {
            boolean guard = BaseInputComponent.flowGuard;
            SelectionTableRow[] removed = toRemove;
            int count = toRemove.length;

            for (int index = 0; index < count; ++index) {
                SelectionTableRow row = removed[index];
                this.rows.remove(row);
                if (guard) {
                    return;
                }

                if (guard) {
                    break;
                }
            }

            this.fireTableDataChanged();
        }

        /**
         * Expects distinct indices in ascending order, as moveSelectedRows passes them from
         * getSelectedRows. For {1, 3, 4} the list positions removed are 1, 2 and 2, which are the
         * rows first at 1, 3 and 4.
         */
        public void removeRows(int[] indices) {
            boolean guard = BaseInputComponent.flowGuard;
            int index = 0;

            while (index < indices.length) {
                // earlier removals shift the later indices down by one each
                int position = indices[index] - index;
                this.rows.remove(position);
                ++index;
                if (guard) {
                    return;
                }

                if (guard) {
                    break;
                }
            }

            this.fireTableDataChanged();
        }

        /**
         * Sorts a copy with SelectionTableRowComparator and swaps in a new list. Arrays.sort on
         * objects is stable, so rows the comparator ties keep their order.
         */
        private void sort() {
            SelectionTableRow[] sorted = this.getRows();
            Arrays.sort(sorted, new SelectionTableRowComparator(this));
            this.rows = new ArrayList(Arrays.asList(sorted));
        }
    }

    private SelectionTableAdapter adapter;
    /**
     * Gate for fireRowsChanged; applyDescriptor clears it while applying a descriptor without
     * notification.
     */
    private boolean eventsEnabled;
    /**
     * Column names from the last setInput, empty until then; new models and each RowInput built
     * here reuse them.
     */
    private String[] headers;
    private Integer[] weights;
    private final JComponent panel;
    private final ResourceContainer resources;
    private final JLabel label;
    /**
     * The available table sits at grid row 0 and the selected table at grid row 2; both are
     * reachable from the package alongside the adapter's owner field.
     */
    final RowLimitedTable availableTable;
    final RowLimitedTable selectedTable;
    private final AbstractButton firstButton;
    private final AbstractButton secondButton;
    private final ErrorReporter errorReporter;
    /**
     * Row height read from the available table during configure, before zoom scaling; onZoom
     * multiplies it by each new factor.
     */
    private int rowHeight;
    private final LookAndFeelController lookAndFeel;
    private ComponentOrientation orientation;
    private static final String[] messages;

    static {
        messages = new String[] {
                decode("", 55, 117, 85, 126, 109),
                decode("", 55, 117, 85, 126, 109),
                decode("", 55, 117, 85, 126, 109),
                decode("", 55, 117, 85, 126, 109),
                decode("", 55, 117, 85, 126, 109)
        };
    }

    // Strings are stored XOR-encoded with a five-value cycle and decoded at class load.
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        // The key cycles with position: characters 0, 5 and 10 use key0, and character 6 uses key1
        // because 6 % 5 is 1. The result is interned, so equal decoded strings share one instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Checks the three collaborators with Validator.notNull before storing them, and creates both
     * tables with empty models that setInput later replaces. This instance listens to both tables,
     * so layoutColumns runs whenever either is resized or shown.
     */
    public SelectionTableComponentImpl(LookAndFeelController lookAndFeel, ResourceContainer resources, ErrorReporter errorReporter) {
        this.eventsEnabled = true;
        this.headers = new String[0];
        this.weights = new Integer[0];
        this.panel = new JPanel();
        this.label = new JLabel();
        this.availableTable = new RowLimitedTable(new RowSelectionDataModel());
        this.selectedTable = new RowLimitedTable(new RowSelectionDataModel());
        this.firstButton = new JButtonEx();
        this.secondButton = new JButtonEx();
        this.orientation = ComponentOrientation.LEFT_TO_RIGHT;
        Validator.notNull(messages[3], lookAndFeel);
        Validator.notNull(messages[2], resources);
        Validator.notNull(messages[4], errorReporter);
        this.lookAndFeel = lookAndFeel;
        this.resources = resources;
        this.errorReporter = errorReporter;
        this.adapter = new SelectionTableAdapter();
        this.availableTable.addComponentListener(this);
        this.selectedTable.addComponentListener(this);
        // String is the only column class the model reports, so StringRenderer draws every cell.
        this.availableTable.setDefaultRenderer(String.class, new SelectionTableComponentImpl.StringRenderer());
        this.selectedTable.setDefaultRenderer(String.class, new SelectionTableComponentImpl.StringRenderer());
    }

    
    public boolean isEditable() {
        return false;
    }

    @Override
    public void addListener(InputListener listener) {
        this.adapter.addListener(listener);
    }

    /**
     * Splits the available table's current width among the columns in proportion to weights and
     * gives the same preferred widths to both tables. Each column but the last gets width × weight
     * / total, truncated, and the last gets the float remainder. For a width of 300 and weights
     * {1, 2}, column 0 gets 100 and column 1 gets 300 − 100 = 200. Nothing happens when weights is
     * null or sums to 0, as with the empty array before setInput.
     */
    private void layoutColumns() {
        boolean guard = BaseInputComponent.flowGuard;
        if (this.weights != null) {
            // Before the table is laid out its width is 0, giving every column 0; the
            // componentShown and componentResized callbacks run this again with the real width.
            int tableWidth = (new Double(this.availableTable.getSize().getWidth())).intValue();
            float totalWeight = 0.0F;
            Integer[] columnWeights = this.weights;
            int count = columnWeights.length;

            for (int index = 0; index < count; ++index) {
                totalWeight += columnWeights[index].floatValue();
                if (guard) {
                    return;
                }

                if (guard) {
                    break;
                }
            }

            if (totalWeight > 0.0F) {
                int[] widths = new int[this.weights.length];
                float assignedWidth = 0.0F;
                int column = 0;
                int next = 0;
                int limit = 0;
                boolean applying;

                while (true) {
                    if (column < this.weights.length) {
                        next = column + 1;
                        limit = this.weights.length;
                        if (guard) {
                            applying = true;
                            break;
                        }

                        float columnWidth;
                        if (next == limit) {
                            // the last column takes whatever width is left
                            columnWidth = (float) tableWidth - assignedWidth;
                            if (guard) {
                                columnWidth = (float) tableWidth * (this.weights[column].floatValue() / totalWeight);
                            }
                        } else {
                            columnWidth = (float) tableWidth * (this.weights[column].floatValue() / totalWeight);
                        }

                        widths[column] = (int) columnWidth;
                        assignedWidth += columnWidth;
                        ++column;
                        if (!guard) {
                            continue;
                        }
                    }

                    column = 0;
                    applying = false;
                    break;
                }

                // Applies the computed widths to columns 0 through headers.length − 1, one column
                // per pass: the else branch sets the bounds and the if branch applies one column
                // and advances.
                while (true) {
                    if (applying) {
                        if (next >= limit) {
                            return;
                        }

                        this.availableTable.getColumnModel().getColumn(column).setPreferredWidth(widths[column]);
                        this.selectedTable.getColumnModel().getColumn(column).setPreferredWidth(widths[column]);
                        ++column;
                        if (guard) {
                            return;
                        }

                        applying = false;
                    } else {
                        next = column;
                        limit = this.headers.length;
                        applying = true;
                    }
                }
            }
        }

    }

    @Override
    public void apply(ColorSchemeOption option) {
        this.adapter.apply(option);
    }

    /**
     * This overload and the other apply overloads here other than colour scheme and zoom have
     * empty bodies, as does revert.
     */
    @Override
    public void apply(AccommodationEvent event) {
    }

    @Override
    public void apply(FontSpec spec) {
    }

    @Override
    public void apply(HighlightDecoration decoration) {
    }

    @Override
    public void apply(FlaggedText text) {
    }

    @Override
    public void apply(MediaSetting setting) {
    }

    @Override
    public void apply(BooleanOption option) {
    }

    @Override
    public void apply(ZoomFactorHolder zoom) {
        this.adapter.apply(zoom);
    }

    @Override
    public void clear() {
        this.adapter.clear();
    }

    /**
     * Moves each selected row back to the end of the available model and installs an empty
     * selected model built from the current headers; neither model is sorted here.
     */
    private void resetRows() {
        ((RowSelectionDataModel) this.availableTable.getModel()).addRows(((RowSelectionDataModel) this.selectedTable.getModel()).getRows());
        this.selectedTable.setModel(new RowSelectionDataModel(this.headers));
    }

    /**
     * Registered on both tables in the constructor, so a resize of either one recomputes column
     * widths from the available table's width.
     */
    @Override
    public void componentResized(ComponentEvent event) {
        this.layoutColumns();
    }

    @Override
    public void componentShown(ComponentEvent event) {
        this.layoutColumns();
    }

    @Override
    public void configure(ContentNode node) {
        this.adapter.configure(node);
    }

    /**
     * Wraps the rows with the current headers and weights and fires them through the adapter, but
     * only while eventsEnabled is set. Anything thrown while building or firing the event goes to
     * the error reporter instead of propagating to the caller.
     */
    @Override
    public void fireRowsChanged(SelectionTableRow[] rows) {
        try {
            if (this.eventsEnabled) {
                this.adapter.fireInputEvent(new InputEvent(this, new RowInput(this.headers, this.weights, rows)));
            }
        } catch (Throwable throwable) {
            this.errorReporter.report(throwable);
        }

    }

    @Override
    public JComponent getComponent() {
        return this.adapter.getComponent();
    }

    @Override
    public ComponentOrientation getComponentOrientation() {
        return this.orientation;
    }

    @Override
    public InputDescriptor getDescriptor() {
        return this.adapter.getDescriptor();
    }

    @Override
    public Class<RowInput> getInputClass() {
        return this.adapter.getInputClass();
    }

    @Override
    public boolean isAccommodationSupported() {
        return true;
    }

    @Override
    public boolean isCompletelyViewed() {
        return true;
    }

    @Override
    public boolean isExhibitsViewedCompletely() {
        return true;
    }

    @Override
    public boolean isFixedHeight() {
        return this.adapter.isFixedHeight();
    }

    @Override
    public boolean isFixedSize() {
        return this.adapter.isFixedSize();
    }

    @Override
    public boolean isFixedWidth() {
        return this.adapter.isFixedWidth();
    }

    @Override
    public boolean isReconfigurable() {
        return this.adapter.isReconfigurable();
    }

    @Override
    public void layoutComplete() {
        this.adapter.layoutComplete();
    }

    /**
     * Static entry point that takes the owning component explicitly, so code holding only the
     * owner reference can run the private move.
     */
    static void moveSelectedRows(SelectionTableComponentImpl owner, JTable source, JTable target) {
        owner.moveSelectedRows(source, target);
    }

    /**
     * Copies the selected rows to the target model, removes them from the source by index, then
     * reports the selected table's rows, whichever direction the move went. The target is sorted
     * even when nothing was selected. The source keeps its order, because removal preserves the
     * relative order of the remaining rows.
     */
    private void moveSelectedRows(JTable source, JTable target) {
        int[] selectedRows = source.getSelectedRows();
        if (selectedRows != null && selectedRows.length > 0) {
            ((RowSelectionDataModel) target.getModel()).addRows(((RowSelectionDataModel) source.getModel()).getRows(selectedRows));
            ((RowSelectionDataModel) source.getModel()).removeRows(selectedRows);
            this.fireRowsChanged(((RowSelectionDataModel) this.selectedTable.getModel()).getRows());
        }

        sortModel(target);
    }

    @Override
    public void release() {
        this.adapter.release();
    }

    @Override
    public void setComponentOrientation(ComponentOrientation orientation) {
        Validator.notNull(messages[0], orientation);
        this.orientation = orientation;
    }

    @Override
    public void removeListener(InputListener listener) {
        this.adapter.removeListener(listener);
    }

    /**
     * Sets the preferred width of each header column in both tables to 0; the weighted widths
     * return only when layoutColumns next runs, for example on a resize or show event.
     */
    private void resetColumnWidths() {
        boolean guard = BaseInputComponent.flowGuard;

        for (int column = 0; column < this.headers.length; ++column) {
            this.availableTable.getColumnModel().getColumn(column).setPreferredWidth(0);
            this.selectedTable.getColumnModel().getColumn(column).setPreferredWidth(0);
            if (guard) {
                break;
            }
        }

    }

    @Override
    public void revert(AccommodationEvent event) {
    }

    
    public void setRequestFocusEnabled(boolean enabled) {
        this.panel.setRequestFocusEnabled(enabled);
    }

    /**
     * Replaces headers, weights and both models, so any earlier rows are dropped. It lays out
     * columns, then loads input's rows as available and, when selectedInput is not null, its rows
     * as selected; both lists end sorted. Widths can be laid out before rows arrive because they
     * depend only on the table width and the weights.
     */
    @Override
    public void setInput(RowInput input, RowInput selectedInput) {
        this.headers = input.getHeaders();
        this.weights = input.getWeights();
        this.availableTable.setModel(new RowSelectionDataModel(this.headers));
        this.selectedTable.setModel(new RowSelectionDataModel(this.headers));
        this.layoutColumns();
        ((RowSelectionDataModel) this.availableTable.getModel()).addRows(input.getRows());
        if (selectedInput != null) {
            ((RowSelectionDataModel) this.selectedTable.getModel()).addRows(selectedInput.getRows());
        }

        sortModel(this.availableTable);
        sortModel(this.selectedTable);
    }

    @Override
    public void setActive(boolean interactive) {
        this.adapter.setActive(interactive);
    }

    @Override
    public void reset() {
        // Always throws IllegalStateException.
        throw new IllegalStateException(messages[1]);
    }

    /**
     * Casts the table's model, so it works only on tables that hold a RowSelectionDataModel.
     */
    private static void sortModel(JTable table) {
        ((RowSelectionDataModel) table.getModel()).sort();
    }

    @Override
    public void setDescriptor(InputDescriptor descriptor) {
        this.adapter.setDescriptor(descriptor);
    }

    @Override
    public void setDescriptor(InputDescriptor descriptor, boolean notify) {
        this.adapter.setDescriptor(descriptor, notify);
    }

    @Override
    public void setReadOnly(boolean required) {
        this.adapter.setReadOnly(required);
    }

    @Override
    public void setComponentState(ComponentState2 state) {
        this.adapter.setComponentState(state);
    }

    @Override
    public void setViewMode(ViewMode mode) {
        this.adapter.setViewMode(mode);
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        this.adapter.setHighlighted(highlighted);
    }

    @Override
    public void setEditable(boolean editable) {
        this.adapter.setEditable(editable);
    }

    @Override
    public boolean isSet() {
        return this.adapter.isSet();
    }

    @Override
    public void setVisible(boolean visible) {
        this.adapter.setVisible(visible);
    }

    /**
     * Renders like the default renderer but copies the cell's text into its tooltip, so text cut
     * off by a narrow column can be read by hovering.
     */
    private static class StringRenderer extends DefaultTableCellRenderer {
        static final long serialVersionUID = 5677978331737980017L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            this.setToolTipText(this.getText());
            return this;
        }
    }
}
