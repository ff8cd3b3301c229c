package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.content.VerticalAlignment;
import com.dorlera.exam.module.core.ui.components.common.StyledTextPane;
import com.dorlera.exam.module.services.LoggingService;
import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

/**
 * Table used to display sortable tabular data.
 */
public final class SortableTable extends JTable {

    /**
     * Renderer used for the regular cells of this table.
     */
    private CellDataRenderer cellRenderer;

    /**
     * Renderer used for the cell headers of this table.
     */
    private CellDataRenderer headerRenderer;

    /**
     * Logging service used to report sorting actions.
     */
    private final LoggingService logger;

    /**
     * The current runtime configuration.
     */
    private RuntimeConfiguration runtimeConfiguration;

    /**
     * The table model providing the content of this table.
     */
    private SortableTableModel tableModel;

    /**
     * Used to paint column data for cell headers and regular cells alike, that are to be part of the
     * sortable table.  To minimize memory footprint of columns with lots of data, the CellDataRenderer
     * declares only one instance of StyledTextPane and RendererPanel each that takes the appearance
     * of the actual cells rendered in the SortableTable.
     */
    public static final class CellDataRenderer implements TableCellRenderer {

        /**
         * The instance of GridBorder used by this renderer to produce table rules on the sortable table.
         */
        private GridBorder cellSpacingBorder;

        /**
         * Set to true when the renderer is being used to renderered table headers, false otherwise.
         */
        private final boolean header;

        /**
         * The RendererPanel used to render the table cells look.
         */
        private final RendererPanel panel;

        /**
         * Used to paint a rollover color on the row of table headers only.
         */
        private final Color rolloverColor;

        /**
         * Used to identify the column over which the mouse is hovering.
         */
        private int rolloverColumn = -1;

        /**
         * The current runtime configuration.
         */
        private RuntimeConfiguration runtimeConfiguration;

        // Used by header only.

        /**
         * Sort icon used by table headers to signal the sorting direction in this column as ascending.  This icon
         * is only used by cell headers, not regular cells.
         */
        private Icon sortAscendingIcon;

        /**
         * Sort icon used by table headers to signal the sorting direction in this column as descending.  This icon
         * is only used by cell headers, not regular cells.
         */
        private Icon sortDescendingIcon;

        /**
         * If the column holding this cell header is sortable, contains the proper sort icon appropriate for this
         * column.  This is only used by cell headers, not regular cells.
         */
        private final JLabel sortIconLabel = new JLabel("");

        /**
         * Sort icon used by table headers to signal the sorting direction in this column as undefined.  This icon
         * is only used by cell headers, not regular cells.
         */
        private Icon sortNaturalIcon;

        /**
         * Back reference to the sortable table.
         */
        private SortableTable table;

        /**
         * The current sortable model for report content.
         */
        private final SortableTableModel tableModel;

        /**
         * Creates a new instance of CellDataRenderer and initializes is fields.
         *
         * @param tableModel           The table model that provides the present data to this table.
         * @param table                The table this renderer will be rendering content for.
         * @param runtimeConfiguration The active runtime configuration.
         * @param isHeader             If true, this renderer will behave as a table header renderer only.
         */
        public CellDataRenderer(SortableTableModel tableModel,
                                SortableTable table,
                                RuntimeConfiguration runtimeConfiguration,
                                boolean isHeader) {
            this.table = table;
            this.tableModel = tableModel;
            this.runtimeConfiguration = runtimeConfiguration;
            header = isHeader;
            rolloverColor = tableModel.getRolloverColor();
            panel = new RendererPanel(runtimeConfiguration);
            // Copies the table orientation, which must already be set when the renderer is built.
            panel.setComponentOrientation(table.getComponentOrientation());
            if (isHeader) {
                sortAscendingIcon = runtimeConfiguration.scaleImageIcon(
                        (ImageIcon) UIManager.getIcon("Table.ascendingSortIcon"));
                sortDescendingIcon = runtimeConfiguration.scaleImageIcon(
                        (ImageIcon) UIManager.getIcon("Table.descendingSortIcon"));
                ImageIcon natural = (ImageIcon) UIManager.getIcon("Table.naturalSortIcon");
                // Some look and feels provide no natural sort icon. In that case it stays null and
                // unsorted columns show no icon.
                if (natural != null) {
                    sortNaturalIcon = runtimeConfiguration.scaleImageIcon(natural);
                }
                GridBagConstraints labelGbc = new GridBagConstraints(1,
                        0,
                        1,
                        1,
                        0,
                        1,
                        GridBagConstraints.LINE_END,
                        GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 0, 0),
                        0,
                        0);
                // Placed at grid column 1, at the trailing side of the text pane in column 0. It
                // takes no extra width because its weightx is 0.
                panel.add(sortIconLabel, labelGbc);
            }
        }

        /**
         * Configures the component so it properly renders a standard cell.
         *
         * @param panel The rendering component.
         * @param viewRow The visual row index of the cell being rendered.
         * @param dataRow The data row index of the cell being rendered.
         * @param column The column position.
         */
        private void configureComponent(RendererPanel panel,
                                        int viewRow,
                                        int dataRow,
                                        int column) {

            VerticalAlignment verticalAlignment = tableModel.getVerticalAlignment(column);
            Color tableBorderColor = table.getBackground();
            Color tableBgColor = runtimeConfiguration.getColor(
                    RuntimeConfiguration.ColorCategory.CONTENT_BACKGROUND);
            Color runtimeGridColor = runtimeConfiguration.getColor(
                    RuntimeConfiguration.ColorCategory.BORDER);
            Color cellBgColor = tableModel.getBackgroundColor(header,
                    viewRow,
                    dataRow,
                    column);
            // A null model color falls back to the configured content background.
            Color bg = cellBgColor == null ? tableBgColor : cellBgColor;
            panel.setBackground(bg);
            panel.setOpaque(true);

            // When the configuration has no border color, rules use the table background instead.
            panel.setBorder(setBorders(runtimeConfiguration,
                    viewRow,
                    column,
                    bg,
                    runtimeGridColor == null ? tableBorderColor : runtimeGridColor));

            int valign = GridBagConstraints.CENTER;
            if (VerticalAlignment.TOP.equals(verticalAlignment)) {
                valign = GridBagConstraints.NORTH;
            } else if (VerticalAlignment.BOTTOM.equals(verticalAlignment)) {
                valign = GridBagConstraints.SOUTH;
            }

            // Text pane.
            StyledTextPane textPane = panel.getTextPane();
            textPane.setComponentOrientation(table.getComponentOrientation());
            textPane.setEditable(false);
            textPane.setOpaque(false);
            textPane.setBorder(BorderFactory.createEmptyBorder());
            GridBagConstraints gbc = new GridBagConstraints(0,
                    0,
                    1,
                    1,
                    1,
                    1,
                    valign,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0),
                    0,
                    0);
            // Adding the same pane again moves it within the panel and applies the new
            // constraints, so one pane serves every cell.
            panel.add(textPane, gbc);
        }

        /**
         * Configures the component so it properly renders a cell header, showing the sort icon
         * if the column is sortable.
         *
         * @param column The column position.
         * @return The rendering component.
         */
        private RendererPanel configureHeaderComponent(int column) {

            VerticalAlignment verticalAlignment = tableModel.getVerticalAlignment(column);

            if (tableModel.isColumnSortable(column)) {
                Icon icon = null;
                List<? extends RowSorter.SortKey> sortKeys =
                        table.getRowSorter().getSortKeys();
                // Only the primary sort key gets an icon. Every other sortable column shows no
                // icon.
                if (!sortKeys.isEmpty() &&
                        sortKeys.get(0).getColumn() == table.convertColumnIndexToModel(column)) {
                    switch (sortKeys.get(0).getSortOrder()) {
                        case ASCENDING:
                            icon = sortAscendingIcon;
                            break;
                        case DESCENDING:
                            icon = sortDescendingIcon;
                            break;
                        case UNSORTED:
                            icon = sortNaturalIcon;
                            break;
                        default:
                            break;
                    }
                }

                sortIconLabel.setIcon(icon);
                // Space is reserved using the ascending icon's size even when no icon is shown, so
                // header text keeps its position as sorting changes. This needs the look and feel
                // to supply an ascending icon for every sortable column.
                sortIconLabel.setPreferredSize(new Dimension(sortAscendingIcon.getIconWidth(),
                        sortAscendingIcon.getIconHeight()));
                sortIconLabel.setMinimumSize(new Dimension(sortAscendingIcon.getIconWidth(),
                        sortAscendingIcon.getIconHeight()));
                sortIconLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
                int valign = GridBagConstraints.CENTER;
                if (VerticalAlignment.TOP.equals(verticalAlignment)) {
                    valign = GridBagConstraints.NORTH;
                } else if (VerticalAlignment.BOTTOM.equals(verticalAlignment)) {
                    valign = GridBagConstraints.SOUTH;
                }
                GridBagConstraints labelGbc = new GridBagConstraints(1,
                        0,
                        1,
                        1,
                        0,
                        1,
                        valign,
                        GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 0, 0),
                        0,
                        0);
                // The single shared label is re-added with this column's constraints so its
                // vertical alignment follows the column being rendered.
                panel.remove(sortIconLabel);
                panel.add(sortIconLabel, labelGbc);
            } else {
                sortIconLabel.setIcon(null);
            }

            return panel;
        }

        /**
         * {@inheritDoc}
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int viewRow,
                                                       int column) {

            // The header has no model row, so it uses 0. Body cells convert the view row to a
            // model row so per-row colors follow the data after sorting.
            int dataRow = header ? 0 : table.convertRowIndexToModel(viewRow);

            RendererPanel renderComponent = header ?
                    configureHeaderComponent(column) :
                    panel;

            // Header text always comes from the first header row. Body values are cast to
            // TableColumnData, which getColumnClass declares for every column.
            SortableTableModel.TableColumnData data = header ?
                    (tableModel.getHeaderRowData().isEmpty() ? null :
                            tableModel.getHeaderRowData().get(0).getColumnData().get(column)) :
                    (SortableTableModel.TableColumnData) value;

            configureComponent(renderComponent, viewRow, dataRow, column);

            int colWidth = table.getColumnModel().getColumn(column).getWidth();

            // Reset everything so we get the actual top level width of the cell to display,
            renderComponent.setSize(colWidth, Integer.MAX_VALUE);
            // Accounting for cell padding (assuming the border is the padding - may not always be true).
            Insets borderInsets = renderComponent.getBorder().getBorderInsets(renderComponent);
            // Example: a 120-pixel column with 5 pixels of left rule and padding and 5 pixels of
            // right padding leaves 110 pixels for text.
            int textWidth = colWidth - borderInsets.left - borderInsets.right;
            // We may have an icon if the column the cell header below belongs to is sortable.
            int iconWidth = header ? sortIconLabel.getWidth() : 0;
            // The icon width is also taken away for headers. The unbounded height lets the pane's
            // preferred height follow the wrapped text at this width.
            renderComponent.getTextPane().setSize(textWidth - iconWidth, Integer.MAX_VALUE);
            // Null content is shown as empty text.
            renderComponent.getTextPane().setContent(data == null || data.getContent() == null ? "" : data.getContent());
            // Applied after configureComponent so the rollover color replaces the background set
            // there.
            if (header && rolloverColor != null && column == rolloverColumn) {
                renderComponent.setBackground(rolloverColor);
            }

            return renderComponent;
        }

        /**
         * Does nothing.
         */
        public void invalidate() {
            // Not important for our purpose.
        }

        /**
         * Does nothing.
         */
        public void revalidate() {
            // Not important for our purpose.
        }

        /**
         * Returns the Border set on any rendered cell, which comprises the cell padding (if any) and
         * table rules drawn as light or heavy lines around each cell.
         *
         * @param cellBgColor      The background color of the cell being drawn.
         * @param tableBorderColor Color of the border.
         * @return The custom border.
         */
        private Border setBorders(RuntimeConfiguration runtimeConfiguration,
                                  int row,
                                  int column,
                                  Color cellBgColor,
                                  Color tableBorderColor) {
            int scaledCellpadding = runtimeConfiguration.scale(tableModel.getCellPadding());
            // Padding is drawn as a line in the cell's own background color, so it looks like
            // empty space. A padding of zero gives an empty border.
            Border cellPaddingBorder = scaledCellpadding == 0 ?
                    BorderFactory.createEmptyBorder() :
                    BorderFactory.createLineBorder(cellBgColor, scaledCellpadding);
            // The left rule is skipped on the column at the left edge. In right-to-left layouts
            // that edge holds the last column, so with 4 columns no left rule is drawn on column
            // 3.
            int firstColumn = runtimeConfiguration.isLTRText() ? 0 : tableModel.getColumnCount() - 1;
            TableRuleType ruleType = tableModel.getRuleType();
            // Without a rule type, the cell spacing sets the rule thickness. With a rule type,
            // rules are always 1 unit before scaling.
            int scaledGridSize = runtimeConfiguration.scale(ruleType == null ?
                    tableModel.getCellSpacing() :
                    1);
            // JTableHeader asks its renderer for row -1. When header rows exist, the header is the
            // top row and gets no top rule, while body row 0 gets one to separate it from the
            // header. Without header rows, body row 0 is the top and has no rule.
            int topRow = !tableModel.getHeaderRowData().isEmpty() ? -1 : 0;
            boolean showCols = column != firstColumn &&
                    (ruleType == null ||
                            TableRuleType.ALL.equals(ruleType) ||
                            TableRuleType.COLS.equals(ruleType));
            boolean showRows = row != topRow &&
                    (ruleType == null ||
                            TableRuleType.ALL.equals(ruleType) ||
                            TableRuleType.ROWS.equals(ruleType));
            cellSpacingBorder = new GridBorder(tableBorderColor,
                    scaledGridSize,
                    showRows,
                    showCols);
            // The grid rule sits outside and the padding inside, so the padding never covers the
            // rule.
            return new CompoundBorder(cellSpacingBorder, cellPaddingBorder);
        }

        /**
         * If this is used for header cells and a rollover color is set, marks the column whose header
         * is to be rendered with the rollover color.
         *
         * @param rolloverColumn  The column whose cell is currently underneath the mouse cursor or -1 if no cell
         *                        currently holds the hotspot.
         * @param isHighlighted   If true the cell will be rendered with a rollover color.
         */
        public void setHighlighted(int rolloverColumn, boolean isHighlighted) {
            // Only a header renderer with a rollover color keeps a highlight. For any other
            // renderer rolloverColumn stays -1.
            if (header && rolloverColor != null) {
                // Clearing sets -1 whatever column is passed.
                this.rolloverColumn = isHighlighted ? rolloverColumn : -1;
            }
        }

        /**
         * Does nothing.
         */
        public void validate() {
            // Not important for our purpose.
        }
    }

    /**
     * Custom border used to draw the grid lines in a SortableTable.
     */
    public static final class GridBorder extends AbstractBorder {

        /**
         * Defines how large each grid line is in pixels.
         */
        private final int borderThickness;

        /**
         * Color of the border.
         */
        private final Color color;

        /**
         * Set to true if cols are to be shown.
         */
        private final boolean showColumns;

        /**
         * Set to true if rows are to be shown.
         */
        private final boolean showRows;

        /**
         * Creates a new instance of the GridBorder and initializes its fields.
         *
         * @param color           The color of the border
         * @param borderThickness The size of the border in pixels.
         * @param hr              True if this component has an horizontal line to render on its top.
         * @param vr              True if this component has an vertical line to render on its left.
         */
        GridBorder(Color color, int borderThickness, boolean hr, boolean vr) {
            this.color = color;
            this.borderThickness = borderThickness;
            this.showRows = hr;
            this.showColumns = vr;
        }

        /**
         * {@inheritDoc}
         */
        public Insets getBorderInsets(Component c) {
            // Returns a fresh Insets on every call, so callers may change it freely.
            return new Insets(getTop(), getLeft(), getBottom(), getRight());
        }

        /**
         * {@inheritDoc}
         */
        public Insets getBorderInsets(Component c,
                                      Insets insets) {
            insets.top = getTop();
            insets.left = getLeft();
            insets.bottom = getBottom();
            insets.right = getRight();
            return insets;
        }

        /**
         * Returns the number of pixels this border defines at the bottom, based on the
         * value for <i>borderThickness</i> provided in the constructor.
         *
         * @return The number of pixels this border is drawing at the bottom.
         */
        private int getBottom() {
            // Bottom and right are always 0. Each rule is drawn once, as the top or left edge of
            // the cell after it, so neighboring cells never draw a double line.
            return 0;
        }

        /**
         * Returns the number of pixels this border defines to the left, based on the
         * value for <i>borderThickness</i> provided in the constructor.
         *
         * @return The number of pixels this border is drawing to the left.
         */
        private int getLeft() {
            // Width of the left rule only when columns are shown. For example, with showColumns
            // true and thickness 2, left is 2.
            return showColumns ? borderThickness : 0;
        }

        /**
         * Returns the number of pixels this border defines to the right, based on the
         * value for <i>borderThickness</i> provided in the constructor.
         *
         * @return The number of pixels this border is drawing to the right.
         */
        private int getRight() {
            return 0;
        }

        /**
         * Returns the number of pixels this border defines on its top, based on the
         * value for <i>borderThickness</i> provided in the constructor.
         *
         * @return The number of pixels this border is drawing on its top.
         */
        private int getTop() {
            // Height of the top rule only when rows are shown.
            return showRows ? borderThickness : 0;
        }

        /**
         * Paints the border for the <i>c</i> component.  The only ruled borders drawn by this
         * custom border are the top and left ones which we use to draw the table rules in each cell,
         * cell headers included.
         *
         * @param c       The component for which we should paint the border.
         * @param g       The graphics context to paint the border with.
         * @param x       The horizontal offset of the component.
         * @param y       The vertical offset of the component.
         * @param w       The width of the component.
         * @param h       The height of the component.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            // Translated so drawing starts at the border's origin. It is translated back at the
            // end so later painting with the same Graphics is not shifted.
            g.translate(x, y);
            g.setColor(color);

            if (getTop() > 0) {
                // Top.
                g.fillRect(0, 0, w, borderThickness);
            }

            if (getLeft() > 0) {
                // Left.
                g.fillRect(0, 0, borderThickness, h);
            }

            if (getBottom() > 0) {
                // Bottom.
                g.fillRect(0, h - borderThickness, w, borderThickness);
            }

            if (getRight() > 0) {
                // Right.
                g.fillRect(w - borderThickness, 0, borderThickness, h);
            }

            g.translate(-x, -y);
        }
    }

    /**
     * Default renderer panel to hold the StyledTextPane.
     */
    private static final class RendererPanel extends JPanel {

        /**
         * THe text pane holding the content to display in this cell.
         */
        private final StyledTextPane textPane;

        /**
         * Creates a new instance of the RendererPanel and initializes its fields.
         *
         * @param runtimeConfiguration The current runtime configuration.
         */
        RendererPanel(RuntimeConfiguration runtimeConfiguration) {
            super(new GridBagLayout());
            textPane = new StyledTextPane(runtimeConfiguration);
        }

        /**
         * Returns the text pane in this panel.
         *
         * @return The text pane in this panel.
         */
        StyledTextPane getTextPane() {
            return textPane;
        }
    }

    /**
     * Builds a new instance of the SortableTable.  Instances are created through {@link #make}.
     *
     * @param logger LoggingService.
     */
    private SortableTable(LoggingService logger) {

        this.logger = logger;
        setMinimumSize(new Dimension(100, 100));
        setLayout(new BorderLayout());
        // Headers can neither be resized nor reordered, so column widths and view-to-model column
        // positions stay as configured.
        getTableHeader().setResizingAllowed(false);
        getTableHeader().setReorderingAllowed(false);
        // A starting height only. configureRowHeights later replaces it row by row.
        setRowHeight(20);
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(false);
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    /**
     * Performs all the gymnastics required to appropriately render a <i>SortableTable</i>.
     *
     * @param tableModel           The table model to use to render this table.
     * @param runtimeConfiguration The present run time configuration.
     */
    public void configure(SortableTableModel tableModel, RuntimeConfiguration runtimeConfiguration) {
        // Null checks are repeated here because configure is public and may be called after make.
        Validator.notNull("tableModel", tableModel);
        Validator.notNull("runtimeConfiguration", runtimeConfiguration);
        this.tableModel = tableModel;
        setBorder(null);
        setModel(tableModel);
        // Must run before configureSorters, which reads the locale from runtimeConfiguration for
        // its comparators. It must also run before the renderers are built, because they copy the
        // table's component orientation when they are created.
        configureRuntimeConfiguration(runtimeConfiguration);

        // These must be initialized BEFORE we try to set up renderers since the operations
        // we apply to them also apply to the header.
        configureSorters();
        headerRenderer = new CellDataRenderer(tableModel, this, runtimeConfiguration, true);
        cellRenderer = new CellDataRenderer(tableModel, this, runtimeConfiguration, false);

        getTableHeader().setDefaultRenderer(headerRenderer);
        setDefaultRenderer(SortableTableModel.TableColumnData.class, cellRenderer);

        // A model background overrides the content background set in
        // configureRuntimeConfiguration.
        if (tableModel.getBackgroundColor() != null) {
            setBackground(tableModel.getBackgroundColor());
            getTableHeader().setBackground(tableModel.getBackgroundColor());
        }

        // Widths come first because row heights depend on how text wraps at each column width.
        configureInitialColumnWidths();
        configureTableRules();
        resizeAndRepaint();
        // Measures rows after the renderers, widths and rules are in place, since all of them
        // affect the measured height.
        configureRowHeights();
        configureMouseListeners();
    }

    private void configureInitialColumnWidths() {
        for (int col = 0; col < tableModel.getColumnCount(); col++) {
            // Columns without a column group keep their default width.
            if (tableModel.getColumnGroups().size() > col) {

                ColumnGroup colgroup = tableModel.getColumnGroups().get(col);
                String widthString = colgroup.getWidth();
                if (widthString != null) {
                    // A trailing percent sign is dropped and the number is used as pixels before
                    // scaling, so "50%" becomes scale(50). Text that is not an integer makes
                    // Integer.valueOf throw NumberFormatException.
                    if (widthString.endsWith("%")) {
                        widthString = widthString.substring(0, widthString.indexOf("%"));
                    }
                    // If the column width is not specified, keep default.
                    if (widthString != null && widthString.length() != 0) {
                        int width = scale(Integer.valueOf(widthString));
                        getColumnModel().getColumn(col).setWidth(width);
                        // Minimum and maximum are both set to the width, which fixes the column at
                        // that size.
                        getColumnModel().getColumn(col).setMaxWidth(width);
                        getColumnModel().getColumn(col).setMinWidth(width);
                    }
                }
            }
        }
    }

    private void configureMouseListeners() {
        // Adds mouse rollover support for sortable cell headers.
        getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                int column = getTableHeader().columnAtPoint(e.getPoint());
                // Only sortable columns under the pointer are highlighted. columnAtPoint returns
                // -1 outside every column.
                if (column >= 0 && tableModel.isColumnSortable(column)) {
                    headerRenderer.setHighlighted(column, true);
                    getTableHeader().repaint();
                }
            }

            public void mouseExited(MouseEvent e) {
                // Leaving the header clears the highlight.
                for (int col = 0; col < getColumnModel().getColumnCount(); col++) {
                    headerRenderer.setHighlighted(col, false);
                }
                getTableHeader().repaint();
            }
        });

        getTableHeader().addMouseMotionListener(new MouseAdapter() {
            // Moves the highlight to the sortable column under the pointer, then repaints the
            // header.
            public void mouseMoved(MouseEvent e) {
                for (int col = 0; col < getColumnModel().getColumnCount(); col++) {
                    int column = getTableHeader().columnAtPoint(e.getPoint());
                    headerRenderer.setHighlighted(column, column >= 0 && tableModel.isColumnSortable(column));
                }
                getTableHeader().repaint();
            }
        });
    }

    /**
     * When rows or columns are sorted, it's imperative that their heights remain identical so
     * the grid lines remain proper horizontal lines through the table separating rows.  The
     * easiest way to do this is to loop through every row and every column of data and set
     * the row height (on the viewable table, not the underlying model)
     */
    public void configureRowHeights() {

        // Loops through every row and obtains the maximum height for every cell we encounter.
        for (int row = 0; row < tableModel.getRowCount(); row++) {

            int maxRowHeight = 0;

            // From that maximum height, determine the highest for this row.
            for (int col = 0; col < tableModel.getColumnCount(); col++) {

                // Uses the view row, so each height belongs to the row as it is shown after
                // sorting.
                TableCellRenderer renderer = getCellRenderer(row, col);
                Component comp = prepareRenderer(renderer, row, col);
                // Validated so the preferred size reflects the layout of the content just set.
                comp.validate();

                int h = comp.getPreferredSize().height;
                maxRowHeight = Math.max(maxRowHeight, h);
            }

            // Every cell in a view row gets the tallest cell's height so rules line up across the
            // row.
            setRowHeight(row, maxRowHeight);
        }

        // Now we're going to the same sort of grind for cell headers.
        int maxHeaderRowHeight = 0;
        for (int col = 0; col < tableModel.getColumnCount(); col++) {

            TableCellRenderer renderer = headerRenderer;
            // The header renderer ignores the row for data and uses row 0 when measuring.
            Component comp = prepareRenderer(renderer, 0, col);
            comp.validate();

            int h = comp.getPreferredSize().height;
            maxHeaderRowHeight = Math.max(maxHeaderRowHeight, h);
        }

        // Keeps the header's preferred width and sets its height to the tallest header cell.
        Dimension headerDim = new Dimension(getTableHeader().getPreferredSize().width,
                maxHeaderRowHeight);
        getTableHeader().setSize(headerDim);
        getTableHeader().setPreferredSize(headerDim);
        revalidate();
    }

    private void configureRuntimeConfiguration(RuntimeConfiguration runtimeConfiguration) {

        this.runtimeConfiguration = runtimeConfiguration;
        setFont(runtimeConfiguration.getFont(RuntimeConfiguration.FontCategory.ITEM_TEXT));
        if (tableModel.getBackgroundColor() == null) {
            Color cellBgColor = runtimeConfiguration.getColor(RuntimeConfiguration.ColorCategory.CONTENT_BACKGROUND);

            getTableHeader().setBackground(cellBgColor);
            setBackground(cellBgColor);
        }

        setForeground(runtimeConfiguration.getColor(RuntimeConfiguration.ColorCategory.CONTROL_FOREGROUND));

        ComponentOrientation orientation = runtimeConfiguration.isLTRText() ?
                ComponentOrientation.LEFT_TO_RIGHT :
                ComponentOrientation.RIGHT_TO_LEFT;

        // Calls the superclass directly because this class overrides setComponentOrientation as a
        // no-op, so calling it on this table would leave the orientation unchanged.
        super.setComponentOrientation(orientation);
        getTableHeader().setComponentOrientation(orientation);
    }

    private void configureSorters() {

        // Sort columns that can be sorted.
        TableRowSorter<SortableTableModel> sorter = new TableRowSorter<SortableTableModel>(tableModel);

        for (int col = 0; col < tableModel.getColumnCount(); col++) {
            if (tableModel.getColumnGroups().size() > col) {
                ColumnGroup colGroup = tableModel.getColumnGroups().get(col);
                // Columns are unsortable by default. Only those whose group declares a sort type
                // become sortable, using a comparator for the configured locale.
                sorter.setSortable(col, false);
                if (colGroup != null) {
                    SortType sortType = colGroup.getSortType();
                    if (sortType != null) {
                        sorter.setSortable(col, true);
                        sorter.setComparator(col, sortType.getComparator(runtimeConfiguration.getLocale()));
                    }
                }
            } else {
                // Columns without a column group can never be sorted.
                sorter.setSortable(col, false);
            }
        }

        // The sorter must be installed before the header renders, because configureHeaderComponent
        // reads its sort keys.
        setRowSorter(sorter);
        sorter.addRowSorterListener(new RowSorterListener() {
            public void sorterChanged(RowSorterEvent e) {
                // After a sort, rows change position, so heights are measured again for each view
                // row.
                if (RowSorterEvent.Type.SORTED.equals(e.getType())) {
                    configureRowHeights();
                    validate();
                    if (!e.getSource().getSortKeys().isEmpty()) {
                        RowSorter.SortKey sortKey = e.getSource().getSortKeys().get(0);
                        // The column is logged as 1-based. For example, model column 0 sorted
                        // ascending is logged as "column 1 in ascending order".
                        logger.info("Table sorted by column " + (sortKey.getColumn() + 1) + " in " + sortKey.getSortOrder().toString().toLowerCase(Locale.US) + " order");
                    }
                }
            }
        });
    }

    private void configureTableRules() {
        // Our custom cell borders are being used to draw the sortable table rules.
        setIntercellSpacing(new Dimension(0, 0));
        setShowGrid(false);
    }

    /**
     * {@inheritDoc}
     */
    public Class getColumnClass(int c) {
        // instead of returning object.class this is where you identify the class of the data in the cell.
        return SortableTableModel.TableColumnData.class;
    }

    /**
     * Returns the table model this table uses to render its contents.
     *
     * @return The table model associated with this sortable table.
     */
    public SortableTableModel getTableModel() {
        return tableModel;
    }

    /**
     * Creates and returns a new instance of the sortable table renderer.
     *
     * @param runtimeConfiguration The present runtime configuration.
     * @param tableModel           The table model to use to render this table.
     * @return The newly created sortable table renderer.
     */
    public static SortableTable make(ComponentState componentState,
                                     RuntimeConfiguration runtimeConfiguration,
                                     SortableTableModel tableModel,
                                     LoggingService logger) {
        Validator.notNull("runtimeConfiguration", runtimeConfiguration);
        Validator.notNull("tableModel", tableModel);

        SortableTable table = new SortableTable(logger);

        table.configure(tableModel, runtimeConfiguration);

        return table;
    }

    /**
     * Returns the border to apply to the main or popup view.
     *
     * @return An appropriate border.
     */
    public Border makeBorder() {

        // Pick a border based on the properties passed in.
        Color c = runtimeConfiguration.getColor(RuntimeConfiguration.ColorCategory.BORDER);
        // Scaled width of the outer frame. A value of 0 means no frame when no frame type is set.
        int w = runtimeConfiguration.scale(tableModel.getBorderWidth());

        TableFrameType frameType = tableModel.getTableFrameType();

        Border b;
        if (frameType == null) {
            // Default is to show all borders.
            if (w == 0) {
                // An empty border keeps the frame from taking any space.
                b = BorderFactory.createEmptyBorder();
            } else {
                b = BorderFactory.createLineBorder(c, w);
            }
        } else {
            // Each side the frame type enables gets the full width. For example, top and bottom
            // with w = 2 give insets of 2, 0, 2, 0.
            int top = frameType.isTop() ? w : 0;
            int left = frameType.isLeft() ? w : 0;
            int bottom = frameType.isBottom() ? w : 0;
            int right = frameType.isRight() ? w : 0;
            b = BorderFactory.createMatteBorder(top, left, bottom, right, c);
        }

        return b;
    }

    /**
     * Scales the value using the current runtime configuration.
     *
     * @param value The value to scale.
     * @return The appropriately scaled value.
     */
    private int scale(int value) {
        return runtimeConfiguration.scale(value);
    }

    /**
     * {@inheritDoc}
     */
    public void setComponentOrientation(ComponentOrientation o) {
        // no-op.  Table handles component orientation by itself.
    }
}
