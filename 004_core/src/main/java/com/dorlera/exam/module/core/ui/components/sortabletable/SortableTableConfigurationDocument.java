/*
 * Reads a sortable table's configuration into a SortableTableModel as elements are handed to
 * createHandler. Each known element name, matched ignoring case, becomes a TableElement that
 * builds a handler bound to the current model. The root handler sets the table-wide look, colgroup
 * handlers append column settings, tr handlers append a row to the header or body list, and th/td
 * handlers append a cell to the row handler that encloses them. The model fills as handlers run,
 * so validate checks row shapes only after reading, and clear must run before another table is
 * read.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.core.content.BaseElementHandler;
import com.dorlera.exam.module.core.content.DocumentContext;
import com.dorlera.exam.module.core.content.Element;
import com.dorlera.exam.module.core.content.ElementHandler;
import com.dorlera.exam.module.core.content.VerticalAlignment;
import com.dorlera.exam.module.services.LoggingService;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * The component configuration of a sortable table, read into a {@link SortableTableModel}. The form
 * follows an HTML table:
 * <pre>
 * &lt;sortable_table border="1" frame="box" rules="all" cellpadding="2" cellspacing="0" bgcolor="#FFFFFF" rollover_color="#E0E0E0"&gt;
 *   &lt;colgroup width="120" sort="text" valign="top" bgcolor="#F0F0F0"/&gt;
 *   &lt;colgroup sort="number"/&gt;
 *   &lt;thead&gt;&lt;tr&gt;&lt;th&gt;Name&lt;/th&gt;&lt;th&gt;Score&lt;/th&gt;&lt;/tr&gt;&lt;/thead&gt;
 *   &lt;tr bgcolor="#FFFFE0"&gt;&lt;td&gt;&lt;b&gt;Ann&lt;/b&gt;&lt;/td&gt;&lt;td&gt;12&lt;/td&gt;&lt;/tr&gt;
 * &lt;/sortable_table&gt;
 * </pre>
 * Markup inside a cell is the cell's styled text.
 */
public final class SortableTableConfigurationDocument implements DocumentContext
{
    private static final String DESCRIPTION = "Sortable Table Configuration";

    /**
     * Null until setComponentName is called; validate puts it into every fault it reports.
     */
    private String componentName;
    private final LoggingService logger;
    private final String schemaPath;
    /**
     * Replaced by clear. Handlers take the model when they are created, so handlers made before a
     * clear keep writing to the old model.
     */
    private SortableTableModel tableModel = new SortableTableModel();

    /**
     * Constructor.
     * @param schemaPath class path of the schema, or {@code null}
     * @param logger logging service
     */
    public SortableTableConfigurationDocument( final String schemaPath, final LoggingService logger )
    {
        this.schemaPath = schemaPath;
        this.logger = logger;
    }

    /** {@inheritDoc} */
    @Override
    public boolean areUnhandledElementsContent()
    {
        // Answers the document context's question about elements without a handler with true;
        // createHandler gives no handler to unknown names or to anything inside a cell.
        return true;
    }

    /**
     * Drops what has been read, so the next parse starts a new table.
     */
    public void clear()
    {
        // Keeps no rows, columns or settings from the last read; every attribute starts unset
        // again.
        this.tableModel = new SortableTableModel();
    }

    /** {@inheritDoc} */
    @Override
    public ElementHandler createHandler( final String name, final ElementHandler parent )
    {
        // Matching ignores case, so TD and td give the same handler.
        final TableElement element = TableElement.forName( name );
        // Inside a cell every element is styled text.
        if ( element == null || parent instanceof CellHandler )
        {
            return null;
        }
        // The element builds its handler around the current tableModel and the parent handler,
        // which tr and td need to choose where they add.
        return element.createHandler( this, parent );
    }

    /** {@inheritDoc} */
    @Override
    public String getComponentName()
    {
        return this.componentName;
    }

    /** {@inheritDoc} */
    @Override
    public String getDescription()
    {
        return DESCRIPTION;
    }

    /** {@inheritDoc} */
    @Override
    public String getSchemaPath()
    {
        return this.schemaPath;
    }

    /**
     * @return the table read
     */
    public SortableTableModel getTableModel()
    {
        return this.tableModel;
    }

    /**
     * @param newName name of the component, used in faults
     */
    public void setComponentName( final String newName )
    {
        this.componentName = newName;
    }

    /**
     * Checks that the table has rows and that every row has one cell per column.
     */
    @Override
    public List<ValidationFault> validate()
    {
        final List<ValidationFault> faults = new ArrayList<ValidationFault>();
        // The column count comes from the first header row, or from the first body row if there is
        // no header, so every other row is measured against that one.
        final int columns = this.tableModel.getColumnCount();
        if ( this.tableModel.getRowCount() == 0 )
        {
            faults.add( new ValidationFault( this.componentName, "The table has no rows." ) );
        }
        // Rows are numbered across the header first and the body next; with one header row, the
        // second body row is reported as Row 3.
        int number = 0;
        for ( final List<SortableTableModel.TableRowData> rows : java.util.Arrays.asList(
            this.tableModel.getHeaderRowData(), this.tableModel.getRowData() ) )
        {
            for ( final SortableTableModel.TableRowData row : rows )
            {
                number++;
                if ( row.getColumnData().size() != columns )
                {
                    faults.add( new ValidationFault( this.componentName, "Row " + number + " has "
                        + row.getColumnData().size() + " cells, expected " + columns + "." ) );
                }
            }
        }
        // Each column group covers one column by position, so more groups than columns cannot all
        // apply. With no rows there are 0 columns, and any colgroup adds this fault as well.
        if ( this.tableModel.getColumnGroups().size() > columns )
        {
            faults.add( new ValidationFault( this.componentName, "There are " + this.tableModel.getColumnGroups().size()
                + " column groups for " + columns + " columns." ) );
        }
        // Faults are logged at debug level and also returned to the caller.
        for ( final ValidationFault fault : faults )
        {
            this.logger.debug( fault.toString() );
        }
        return faults;
    }

    /**
     * @return the colour the attribute gives, or {@code null} if it is absent
     */
    private static Color color( final Attributes attributes, final String name )
    {
        final String value = attributes.getValue( name );
        // Color.decode takes forms such as "#FFFFFF" and throws NumberFormatException for a value
        // it cannot read, which ends the read.
        return value == null ? null : Color.decode( value );
    }

    /**
     * @return the number the attribute gives, or 0 if it is absent
     */
    private static int number( final Attributes attributes, final String name )
    {
        final String value = attributes.getValue( name );
        // Surrounding spaces are allowed; any value that is not an integer throws
        // NumberFormatException.
        return value == null ? 0 : Integer.parseInt( value.trim() );
    }

    /**
     * The elements of the document.
     */
    private enum TableElement implements Element
    {
        SORTABLE_TABLE( "sortable_table" ),
        COLGROUP( "colgroup" ),
        THEAD( "thead" ),
        TR( "tr" ),
        TH( "th" ),
        TD( "td" );

        private final String name;

        TableElement( final String name )
        {
            this.name = name;
        }

        @Override
        public String getName()
        {
            return this.name;
        }

        /**
         * Linear search over all the constants; returns null for a name that is no table element,
         * and createHandler then gives no handler.
         */
        static TableElement forName( final String name )
        {
            for ( final TableElement element : values() )
            {
                if ( element.name.equalsIgnoreCase( name ) )
                {
                    return element;
                }
            }
            return null;
        }

        ElementHandler createHandler( final SortableTableConfigurationDocument document, final ElementHandler parent )
        {
            // Read once here, so every handler built by this call writes into this model.
            final SortableTableModel model = document.tableModel;
            switch ( this )
            {
                case SORTABLE_TABLE:
                    return new Handler( this )
                    {
                        @Override
                        public void begin( final String namespace, final Attributes attributes )
                        {
                            // Absent size attributes become 0.
                            model.setBorderWidth( number( attributes, "border" ) );
                            model.setCellPadding( number( attributes, "cellpadding" ) );
                            model.setCellSpacing( number( attributes, "cellspacing" ) );
                            model.setBackgroundColor( color( attributes, "bgcolor" ) );
                            model.setRolloverColor( color( attributes, "rollover_color" ) );
                            // A missing frame or rules attribute leaves null, which the model
                            // reads as all sides and spacing-wide rules. A value with no matching
                            // constant throws IllegalArgumentException from valueOf.
                            final String frame = attributes.getValue( "frame" );
                            model.setTableFrameType( frame == null ? null : TableFrameType.valueFromString( frame ) );
                            final String rules = attributes.getValue( "rules" );
                            model.setRuleType( rules == null ? null : TableRuleType.valueFromString( rules ) );
                        }
                    };
                case COLGROUP:
                    return new Handler( this )
                    {
                        @Override
                        public void begin( final String namespace, final Attributes attributes )
                        {
                            final String sort = attributes.getValue( "sort" );
                            final String valign = attributes.getValue( "valign" );
                            // There is no span, so the n-th colgroup sets column n. Width is kept
                            // as text, which lets the model tell pixel widths from percentages.
                            model.getColumnGroups().add( new ColumnGroup( attributes.getValue( "width" ),
                                sort == null ? null : SortType.valueFromString( sort ),
                                valign == null ? null : VerticalAlignment.valueFromString( valign ),
                                color( attributes, "bgcolor" ) ) );
                        }
                    };
                case THEAD:
                    // Has no effect on the model; a tr checks that its parent is this handler to
                    // know it is a header row.
                    return new Handler( this );
                case TR:
                    // Only a tr whose direct parent is the thead handler goes to the header rows;
                    // any other tr is a body row.
                    return new RowHandler( this, parent instanceof Handler
                        && ( ( Handler )parent ).getElement() == THEAD ? model.getHeaderRowData() : model.getRowData() );
                case TH:
                case TD:
                default:
                    // th and td are handled alike; neither is valid outside a row handler, and
                    // both throw otherwise.
                    if ( !( parent instanceof RowHandler ) )
                    {
                        throw new IllegalStateException( "A " + this.name + " must be inside a tr." );
                    }
                    return new CellHandler( this, ( RowHandler )parent );
            }
        }
    }

    /**
     * Handler of an element that reads only attributes.
     */
    private static class Handler extends BaseElementHandler
    {
        Handler( final Element element )
        {
            super( element );
        }

        /**
         * The no-op methods let subclasses override only the steps they need.
         */
        @Override
        public void begin( final String namespace, final Attributes attributes )
        {
        }

        @Override
        public void end()
        {
        }

        @Override
        public void setContent( final String content )
        {
        }
    }

    /**
     * Handler of a row, adding it to the header or the body.
     */
    private static final class RowHandler extends Handler
    {
        private final List<SortableTableModel.TableRowData> rows;
        /**
         * Null until begin runs; CellHandler adds its cells to it through the row handler.
         */
        private SortableTableModel.TableRowData row;

        RowHandler( final Element element, final List<SortableTableModel.TableRowData> rows )
        {
            super( element );
            this.rows = rows;
        }

        @Override
        public void begin( final String namespace, final Attributes attributes )
        {
            // The row is created and added when its start tag is read, so rows keep document order
            // even before their cells arrive.
            this.row = new SortableTableModel.TableRowData( color( attributes, "bgcolor" ) );
            this.rows.add( this.row );
        }
    }

    /**
     * Handler of a cell, adding it to its row with its styled text.
     */
    private static final class CellHandler extends Handler
    {
        private Color backgroundColor;
        private final RowHandler row;

        CellHandler( final Element element, final RowHandler row )
        {
            super( element );
            this.row = row;
        }

        @Override
        public void begin( final String namespace, final Attributes attributes )
        {
            // Only stored here; the cell is built once its content is set.
            this.backgroundColor = color( attributes, "bgcolor" );
        }

        @Override
        public void setContent( final String content )
        {
            // A cell is added to the row only when content arrives, and each call adds one more
            // cell, so a cell's column is its position in the row list.
            this.row.row.getColumnData().add( new SortableTableModel.TableColumnData( content, this.backgroundColor ) );
        }
    }
}
