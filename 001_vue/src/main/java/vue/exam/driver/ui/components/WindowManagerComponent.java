/*
 * Builds a vertical panel that lists the window manager's windows grouped by window type, in the
 * order the resource list names the types. The constructor walks that list and, for each type,
 * adds a header label and a RolloverTable over the window manager's model for that type, sorted on
 * column 0 and filtered by one shared WindowFilter. Each table shares one cell renderer, click
 * listener, model listener and selection model, and every type's label, table and sorter are kept
 * in components. updateComponentVisibility re-runs each sorter and shows or hides each label and
 * table pair. The static initializer first fills lookupStrings and then builds the constants that
 * read it.
 */
package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.ui.swing.components.RolloverTable;
import vue.exam.core.ui.swing.components.VetoableListSelectionModel;
import vue.exam.driver.ui.controller.windows.WindowDescriptor;
import vue.exam.driver.ui.controller.windows.WindowManager;
import vue.exam.driver.ui.dialog.DialogLocator;
import vue.exam.driver.ui.dialog.Restorable;
import vue.exam.driver.ui.frame.component.ComponentTagDescriptor;
import vue.exam.driver.ui.frame.component.FrameComponentTag;

/**
 * Serves as its own view for the frame tag WINDOW_MANAGER, which it reports through getTagName and
 * getView.
 */
public class WindowManagerComponent extends JPanel implements ComponentTagDescriptor
{
    static final long serialVersionUID = 1085971128278318987L;
    private static final Category LOG = Logger.getLogger(WindowManagerComponent.class);
    private static final FrameComponentTag TAG;
    private static final Insets HEADER_INSETS;
    private static final Insets EMPTY_INSETS;
    /**
     * Built by createHTMLEscapeReplacements and read once per title character by cleanTitle.
     */
    private static final Map<Character, String> HTML_ESCAPE_REPLACEMENTS;
    private static final Comparator<WindowDescriptor> TITLE_COMPARATOR;
    /**
     * One renderer serves every table, so each setDescriptor setter and setAntiAliasingEnabled
     * restyles all tables at once.
     */
    private final WindowDescriptorCellRenderer cellRenderer;
    private final MouseListener clickHandler;
    private final TableModelListener tableModelListener;
    /**
     * A single static instance that addNotify registers with the located dialog each time the
     * panel is attached.
     */
    private static final Restorable NULL_RESTORABLE;
    /**
     * An EnumMap iterates in enum declaration order, not in resource order, so loops over it visit
     * types in a different order from the layout; only the constructor's loop fixes the screen
     * order.
     */
    private final Map<WindowDescriptor.WindowType, TableRowHolder> components;
    /**
     * When true, a type's header and table stay visible even if its model holds no rows.
     */
    private final boolean displayEmptyTypes;
    /**
     * When true, a type stays visible if its model has rows, even when the filter hides all of
     * them.
     */
    private final boolean displayFilteredTypes;

    public WindowManagerComponent(final WindowManager windowManager, final ResourceContainer resources)
    {
        // GridBagLayout copies the constraints on each add, so the constructor can reuse and
        // change one GridBagConstraints object for every component.
        super(new GridBagLayout());
        this.cellRenderer = new WindowDescriptorCellRenderer();
        this.clickHandler = new WindowRowClickListener();
        this.components = new EnumMap<WindowDescriptor.WindowType, TableRowHolder>(WindowDescriptor.WindowType.class);
        Validator.notNull(vue.exam.driver.ui.components.WindowManagerComponent.lookupStrings[9], windowManager);
        Validator.notNull(vue.exam.driver.ui.components.WindowManagerComponent.lookupStrings[13], resources);
        // The type list and both display flags are read from the same resource group,
        // lookupStrings[11].
        final List<String> windowTypes = resources.getOrderedPropertyListResource(vue.exam.driver.ui.components.WindowManagerComponent.lookupStrings[11], vue.exam.driver.ui.components.WindowManagerComponent.lookupStrings[8]);
        WindowManagerComponent.LOG.debug(vue.exam.driver.ui.components.WindowManagerComponent.lookupStrings[10] + windowTypes);
        this.displayEmptyTypes = Boolean.parseBoolean(resources.getPropertyResource(vue.exam.driver.ui.components.WindowManagerComponent.lookupStrings[11], vue.exam.driver.ui.components.WindowManagerComponent.lookupStrings[12]));
        this.displayFilteredTypes = Boolean.parseBoolean(resources.getPropertyResource(vue.exam.driver.ui.components.WindowManagerComponent.lookupStrings[11], vue.exam.driver.ui.components.WindowManagerComponent.lookupStrings[7]));
        // A single selection model is shared by every table, so all tables read and change the
        // same selection state, and the NoCloseGuard validator applies to all of them.
        final VetoableListSelectionModel selectionModel = new VetoableListSelectionModel();
        selectionModel.addSelectionValidator(new NoCloseGuard(this));
        this.tableModelListener = new TableVisibilityListener(this);
        // One filter instance is shared by every row sorter and is also registered as a listener
        // on the window manager's log document.
        final WindowFilter windowFilter = new WindowFilter(this);
        windowManager.getLogDocument().addDocumentListener(windowFilter);
        // Sort on column 0 only, in ascending order; the same list is given to each sorter.
        final List<RowSorter.SortKey> sortKeys = Arrays.asList(new RowSorter.SortKey(0, SortOrder.ASCENDING));
        final GridBagConstraints gc = new GridBagConstraints();
        // GridBagConstraints.HORIZONTAL (2) stretches headers and tables to the panel width;
        // FIRST_LINE_START (23) pins them to the top leading corner.
        gc.fill = 2;
        gc.anchor = 23;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        // gridy starts at 0 and is raised before each add, so row 0 stays empty and each type
        // takes two rows. With two types, headers go to rows 1 and 3, tables to rows 2 and 4, and
        // the glue to row 5.
        for (final String windowTypeName : windowTypes)
        {
            // Names are trimmed first, so spaces around list entries in the resource do not break
            // the lookup by type name.
            final WindowDescriptor.WindowType type = WindowDescriptor.WindowType.fromTypeName(windowTypeName.trim());
            // The header title is looked up in resource group lookupStrings[6], keyed by the
            // type's own name.
            final String title = resources.getPropertyResource(vue.exam.driver.ui.components.WindowManagerComponent.lookupStrings[6], type.getTypeName());
            final JLabel headerLabel = new JLabel();
            headerLabel.setText(vue.exam.driver.ui.components.WindowManagerComponent.lookupStrings[5] + title + vue.exam.driver.ui.components.WindowManagerComponent.lookupStrings[4]);
            headerLabel.setBorder(new EmptyBorder(3, 5, 3, 5));
            ++gc.gridy;
            // Only headers get the 3-pixel margin; the insets are reset to zero before the table
            // is added, so tables sit flush.
            gc.insets = WindowManagerComponent.HEADER_INSETS;
            this.add(headerLabel, gc);
            gc.insets = WindowManagerComponent.EMPTY_INSETS;
            final TableModel tableModel = windowManager.getTableModel(type);
            // The listener is added to a model owned by the window manager, so removeNotify must
            // take it off again.
            tableModel.addTableModelListener(this.tableModelListener);
            final RolloverTable table = new RolloverTable(tableModel);
            final TableRowSorter<TableModel> rowSorter = new TableRowSorter<TableModel>(tableModel);
            // setRowFilter, setComparator and setSortKeys all act on this sorter, so the table
            // sees rows already filtered and sorted on column 0 with TITLE_COMPARATOR.
            rowSorter.setRowFilter(windowFilter);
            rowSorter.setComparator(0, WindowManagerComponent.TITLE_COMPARATOR);
            rowSorter.setSortKeys(sortKeys);
            table.setRowSorter(rowSorter);
            table.setShowGrid(false);
            // The renderer is bound to cells of class WindowDescriptor, which is why it can cast
            // each value to that type.
            table.setDefaultRenderer(WindowDescriptor.class, this.cellRenderer);
            table.setFocusable(false);
            table.setSelectionModel(selectionModel);
            table.setBorder(new EmptyBorder(0, 0, 0, 0));
            table.addMouseListener(this.clickHandler);
            ++gc.gridy;
            this.add(table, gc);
            // The holder keeps the label, table and sorter together so the setters and
            // updateComponentVisibility can reach all three per type.
            this.components.put(type, new TableRowHolder(headerLabel, table, rowSorter, null));
        }
        ++gc.gridy;
        // GridBagConstraints.BOTH (1) with weighty 1.0 lets the glue take all spare height. All
        // other components have weighty 0, so they stay packed at the top.
        gc.fill = 1;
        gc.weighty = 1.0;
        this.add(Box.createVerticalGlue(), gc);
        // Sets the starting visibility once all tables exist, since the model listener fires only
        // on later changes.
        this.updateComponentVisibility();
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        // Runs after super.addNotify so the panel is already in its parent hierarchy when
        // DialogLocator looks for the dialog.
        DialogLocator.locate(this).addRestorable(WindowManagerComponent.NULL_RESTORABLE);
    }

    @Override
    public String getTagName()
    {
        return WindowManagerComponent.TAG.getTagName();
    }

    @Override
    public JComponent getView()
    {
        return this;
    }

    @Override
    public void removeNotify()
    {
        // Detaches the shared listener from every model, since those models come from the window
        // manager and are not created by this panel.
        for (final TableRowHolder tableRowHolder : this.components.values())
        {
            TableRowHolder.getTable(tableRowHolder).getModel().removeTableModelListener(this.tableModelListener);
        }
        super.removeNotify();
    }

    public void setAntiAliasingEnabled(final boolean enabled)
    {
        this.cellRenderer.setAntiAliasingEnabled(enabled);
    }

    /**
     * Sets a base height; the renderer still raises a table's row height whenever a rendered cell
     * prefers more.
     */
    public void setCellHeight(final int height)
    {
        for (final TableRowHolder tableRowHolder : this.components.values())
        {
            TableRowHolder.getTable(tableRowHolder).setRowHeight(height);
        }
    }

    @Override
    public void setComponentOrientation(final ComponentOrientation o)
    {
        super.setComponentOrientation(o);
        // The renderer is not a child of this panel, so it would not receive the orientation
        // change without this call.
        this.cellRenderer.setComponentOrientation(o);
    }

    /**
     * None of the renderer setters repaint; the new value shows the next time the tables paint
     * their cells.
     */
    public void setDescriptorBackground(final Color background)
    {
        this.cellRenderer.setBackground(background);
    }

    public void setDescriptorFont(final Font font)
    {
        this.cellRenderer.setCellFont(font);
    }

    public void setDescriptorForeground(final Color foreground)
    {
        this.cellRenderer.setForeground(foreground);
    }

    public void setDescriptorBorder(final Border border)
    {
        this.cellRenderer.setCellBorder(border);
    }

    /**
     * A JLabel is not opaque by default, so the background set here shows only after
     * setHeaderOpaque(true).
     */
    public void setHeaderBackground(final Color background)
    {
        for (final TableRowHolder tableRowHolder : this.components.values())
        {
            TableRowHolder.getLabel(tableRowHolder).setBackground(background);
        }
    }

    public void setHeaderFont(final Font font)
    {
        for (final TableRowHolder tableRowHolder : this.components.values())
        {
            TableRowHolder.getLabel(tableRowHolder).setFont(font);
        }
    }

    public void setHeaderForeground(final Color foreground)
    {
        for (final TableRowHolder tableRowHolder : this.components.values())
        {
            TableRowHolder.getLabel(tableRowHolder).setForeground(foreground);
        }
    }

    public void setHeaderOpaque(final boolean opaque)
    {
        for (final TableRowHolder tableRowHolder : this.components.values())
        {
            TableRowHolder.getLabel(tableRowHolder).setOpaque(opaque);
        }
    }

    /**
     * A type is shown when displayEmptyTypes is set, or the filter leaves at least one row, or
     * displayFilteredTypes is set and the model has rows. With 3 model rows all filtered out, the
     * type shows only if displayFilteredTypes is true.
     */
    final void updateComponentVisibility()
    {
        for (final TableRowHolder tableRowHolder : this.components.values())
        {
            // allRowsChanged re-runs the filter and sort first, so the view row count read next
            // reflects the current filter state.
            TableRowHolder.getSorter(tableRowHolder).allRowsChanged();
            final boolean hasFilteredRows = TableRowHolder.getSorter(tableRowHolder).getViewRowCount() > 0;
            final boolean hasUnfilteredRows = TableRowHolder.getSorter(tableRowHolder).getModelRowCount() > 0;
            final boolean visible = this.displayEmptyTypes || hasFilteredRows || (this.displayFilteredTypes && hasUnfilteredRows);
            // The label and table are hidden together, so a header never shows without its table.
            TableRowHolder.getLabel(tableRowHolder).setVisible(visible);
            TableRowHolder.getTable(tableRowHolder).setVisible(visible);
        }
    }

    /**
     * The map holds exactly four entries, for &, <, > and the double quote; the values come from
     * lookupStrings, so this must run after that array is filled.
     */
    private static Map<Character, String> createHTMLEscapeReplacements()
    {
        final Map<Character, String> result = new HashMap<Character, String>(4);
        result.put('&', vue.exam.driver.ui.components.WindowManagerComponent.lookupStrings[1]);
        result.put('<', vue.exam.driver.ui.components.WindowManagerComponent.lookupStrings[3]);
        result.put('>', vue.exam.driver.ui.components.WindowManagerComponent.lookupStrings[2]);
        result.put('\"', vue.exam.driver.ui.components.WindowManagerComponent.lookupStrings[0]);
        return result;
    }

    private static class WindowDescriptorCellRenderer extends DefaultTableCellRenderer
    {
        static final long serialVersionUID = 2152844338828713292L;
        private boolean antiAliasingEnabled;
        private Border cellBorder;
        private Font cellFont;

        WindowDescriptorCellRenderer()
        {
            super();
            this.cellBorder = new EmptyBorder(0, 0, 0, 0);
        }

        /**
         * Copies the title one character at a time, swapping each of the four mapped characters
         * for its replacement and keeping all others, so "a<b" becomes "a", the replacement for
         * '<', then "b".
         */
        private static String cleanTitle(final String value)
        {
            final StringBuilder builder = new StringBuilder();
            for (final char ch : value.toCharArray())
            {
                final String replacement = WindowManagerComponent.HTML_ESCAPE_REPLACEMENTS.get(ch);
                builder.append((replacement == null) ? Character.valueOf(ch) : replacement);
            }
            return builder.toString();
        }

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
        {
            final WindowDescriptor descriptor = (WindowDescriptor)value;
            // The cast holds because the constructor creates every table as a RolloverTable; the
            // cursor row and column mark the cell under the mouse.
            final int cursorRow = ((RolloverTable)table).getCurrentCursorRow();
            final int cursorColumn = ((RolloverTable)table).getCurrentCursorColumn();
            final String title = cleanTitle(descriptor.getTitle());
            // The escaped title gets one prefix and suffix pair when this cell is the cursor cell
            // and a different pair otherwise, both from rendererStrings.
            final Component result = super.getTableCellRendererComponent(table, (row != cursorRow || column != cursorColumn) ? (vue.exam.driver.ui.components.WindowManagerComponent.WindowDescriptorCellRenderer.rendererStrings[1] + title + vue.exam.driver.ui.components.WindowManagerComponent.WindowDescriptorCellRenderer.rendererStrings[2]) : (vue.exam.driver.ui.components.WindowManagerComponent.WindowDescriptorCellRenderer.rendererStrings[0] + title + vue.exam.driver.ui.components.WindowManagerComponent.WindowDescriptorCellRenderer.rendererStrings[3]), isSelected, hasFocus, row, column);
            // Reapplied on every call, since the superclass call can set its own border for focus
            // or selection.
            this.setBorder(this.cellBorder);
            if (this.cellFont != null)
            {
                this.setFont(this.cellFont);
                // Setting the font on the table as well keeps the table's font in step with the
                // cell font.
                table.setFont(this.cellFont);
            }
            final int preferredHeight = result.getPreferredSize().height;
            // Row height only grows here and never shrinks, so a taller font or border raises
            // every row of that table to the tallest preferred height seen.
            if (preferredHeight > table.getRowHeight())
            {
                table.setRowHeight(preferredHeight);
            }
            return result;
        }

        @Override
        public void paintComponent(final Graphics g)
        {
            // The hint must be set before super.paintComponent draws the text for it to take
            // effect; Swing paints components with a Graphics2D.
            if (this.antiAliasingEnabled)
            {
                ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
            super.paintComponent(g);
        }

        public void setAntiAliasingEnabled(final boolean antiAliasingEnabled)
        {
            this.antiAliasingEnabled = antiAliasingEnabled;
        }

        public void setCellBorder(final Border cellBorder)
        {
            this.cellBorder = cellBorder;
        }

        public void setCellFont(final Font cellFont)
        {
            this.cellFont = cellFont;
        }

        /**
         * Four strings used by getTableCellRendererComponent as the prefix and suffix pairs for
         * cursor and non-cursor cells.
         */
        private static final String[] rendererStrings;

        /**
         * Fills the four slots in a fixed order: state -1 writes slot 0, then states 0, 1 and 2
         * write slots 1, 2 and 3, and state 2 ends the outer loop.
         */
        static
        {
            final String[] strings = new String[4];
            String[] target = strings;
            int index = 0;
            String encoded = "";
            int next = -1;
            decode:
            while (true)
            {
                // state is the value of next from the previous pass and picks which slot the
                // decoded string goes into and which slot and state come after it.
                final int state = next;
                final char[] chars = encoded.toCharArray();
                final int length = chars.length;
                int position = 0;
                final int limit = length;
                final char[] buffer = chars;
                int phase;
                if (length <= 1)
                {
                    phase = 0;
                }
                else
                {
                    phase = 1;
                }
                // The inner loop alternates between two steps: phase 0 changes one character and
                // switches to phase 1, and phase 1 checks whether every character is done before
                // switching back.
                while (true)
                {
                    if (phase == 0)
                    {
                        char[] work = buffer;
                        int at = position;
                        while (true)
                        {
                            final char ch = work[at];
                            int key;
                            // Each character is XORed with one of five keys, chosen by its
                            // position modulo 5, so the keys repeat every five characters.
                            switch (position % 5)
                            {
                                case 0:
                                    key = 90;
                                    break;
                                case 1:
                                    key = 27;
                                    break;
                                case 2:
                                    key = 45;
                                    break;
                                case 3:
                                    key = 113;
                                    break;
                                default:
                                    key = 77;
                                    break;
                            }
                            work[at] = (char) (ch ^ key);
                            position++;
                            // With a non-empty buffer this always breaks after one character, so
                            // each phase 0 step changes exactly one character.
                            if (limit != 0)
                            {
                                break;
                            }
                            work = buffer;
                            at = limit;
                        }
                        phase = 1;
                        continue;
                    }
                    if (limit <= position)
                    {
                        // The finished buffer becomes an interned String stored in the slot that
                        // target and index point to.
                        final String decoded = new String(buffer).intern();
                        switch (state)
                        {
                            case 0:
                                target[index] = decoded;
                                target = strings;
                                index = 2;
                                encoded = "";
                                next = 1;
                                continue decode;
                            case 1:
                                target[index] = decoded;
                                target = strings;
                                index = 3;
                                encoded = "";
                                next = 2;
                                continue decode;
                            case 2:
                                target[index] = decoded;
                                break decode;
                            default:
                                target[index] = decoded;
                                target = strings;
                                index = 1;
                                encoded = "";
                                next = 0;
                                continue decode;
                        }
                    }
                    phase = 0;
                }
            }
            rendererStrings = strings;
        }
    }

    /**
     * Fourteen strings used for the validator labels, resource groups and keys, the log prefix,
     * the header prefix and suffix, and the escape replacements.
     */
    private static final String[] lookupStrings;

    /**
     * Works like the renderer's block but with its own five keys and fourteen slots: state -1
     * writes slot 0, states 0 to 12 write slots 1 to 13, and state 12 ends the loop.
     */
    static
    {
        final String[] strings = new String[14];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode:
        while (true)
        {
            final int state = next;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int position = 0;
            final int limit = length;
            final char[] buffer = chars;
            int phase;
            if (length <= 1)
            {
                phase = 0;
            }
            else
            {
                phase = 1;
            }
            while (true)
            {
                if (phase == 0)
                {
                    char[] work = buffer;
                    int at = position;
                    while (true)
                    {
                        final char ch = work[at];
                        int key;
                        switch (position % 5)
                        {
                            case 0:
                                key = 112;
                                break;
                            case 1:
                                key = 47;
                                break;
                            case 2:
                                key = 70;
                                break;
                            case 3:
                                key = 105;
                                break;
                            default:
                                key = 103;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        position++;
                        if (limit != 0)
                        {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= position)
                {
                    final String decoded = new String(buffer).intern();
                    // Each case stores the decoded string and then sets index and next one step
                    // further, so the slots are filled strictly in ascending order.
                    switch (state)
                    {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = strings;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = strings;
                            index = 10;
                            encoded = "";
                            next = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = strings;
                            index = 11;
                            encoded = "";
                            next = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            target = strings;
                            index = 12;
                            encoded = "";
                            next = 11;
                            continue decode;
                        case 11:
                            target[index] = decoded;
                            target = strings;
                            index = 13;
                            encoded = "";
                            next = 12;
                            continue decode;
                        case 12:
                            target[index] = decoded;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
        // lookupStrings is assigned only after every slot has been filled, and the constants below
        // are created after that assignment.
        lookupStrings = strings;
        // the escape table reads lookupStrings, so it is built only after decoding
        TAG = FrameComponentTag.WINDOW_MANAGER;
        HEADER_INSETS = new Insets(3, 3, 3, 3);
        EMPTY_INSETS = new Insets(0, 0, 0, 0);
        HTML_ESCAPE_REPLACEMENTS = createHTMLEscapeReplacements();
        TITLE_COMPARATOR = new WindowDescriptorComparator();
        NULL_RESTORABLE = new EmptyMemento();
    }
}
