package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.core.content.VerticalAlignment;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The content and look of a sortable table as its component configuration gives them: header
 * rows, body rows of cells, column settings, frame, rules, spacing and colours. Sizes are at the
 * base resolution.
 */
public final class SortableTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    /**
     * One cell: its styled text and its own background.
     */
    public static final class TableColumnData
    {
        private final Color backgroundColor;
        private final String content;

        /**
         * Constructor.
         * @param content styled text of the cell
         * @param backgroundColor background of the cell, or {@code null}
         */
        public TableColumnData( final String content, final Color backgroundColor )
        {
            this.content = content;
            this.backgroundColor = backgroundColor;
        }

        public Color getBackgroundColor()
        {
            return this.backgroundColor;
        }

        public String getContent()
        {
            return this.content;
        }

        /**
         * @return the content without markup, by which the cell sorts
         */
        public String getText()
        {
            return this.content == null ? "" : this.content.replaceAll( "<[^>]*>", "" ).trim();
        }

        /** {@inheritDoc} */
        @Override
        public String toString()
        {
            return this.getText();
        }
    }

    /**
     * One row: its cells and its background.
     */
    public static final class TableRowData
    {
        private final Color backgroundColor;
        private final List<TableColumnData> columnData = new ArrayList<TableColumnData>();

        /**
         * Constructor.
         * @param backgroundColor background of the row, or {@code null}
         */
        public TableRowData( final Color backgroundColor )
        {
            this.backgroundColor = backgroundColor;
        }

        public Color getBackgroundColor()
        {
            return this.backgroundColor;
        }

        /**
         * @return the cells, in column order; the live list
         */
        public List<TableColumnData> getColumnData()
        {
            return this.columnData;
        }
    }

    private Color backgroundColor;
    private int borderWidth;
    private int cellPadding;
    private int cellSpacing;
    private final List<ColumnGroup> columnGroups = new ArrayList<ColumnGroup>();
    private final List<TableRowData> headerRowData = new ArrayList<TableRowData>();
    private Color rolloverColor;
    private final List<TableRowData> rowData = new ArrayList<TableRowData>();
    private TableRuleType ruleType;
    private TableFrameType tableFrameType;

    /** {@inheritDoc} */
    @Override
    public int getColumnCount()
    {
        if ( !this.headerRowData.isEmpty() )
        {
            return this.headerRowData.get( 0 ).getColumnData().size();
        }
        return this.rowData.isEmpty() ? 0 : this.rowData.get( 0 ).getColumnData().size();
    }

    /** {@inheritDoc} */
    @Override
    public Class<?> getColumnClass( final int columnIndex )
    {
        return TableColumnData.class;
    }

    /** {@inheritDoc} */
    @Override
    public int getRowCount()
    {
        return this.rowData.size();
    }

    /** {@inheritDoc} */
    @Override
    public TableColumnData getValueAt( final int rowIndex, final int columnIndex )
    {
        return this.rowData.get( rowIndex ).getColumnData().get( columnIndex );
    }

    /**
     * @return the table background, or {@code null} to use the runtime configuration's
     */
    public Color getBackgroundColor()
    {
        return this.backgroundColor;
    }

    /**
     * The background of a cell: the cell's own, else its row's, else its column's, else none.
     * @param header whether the cell is a header cell
     * @param viewRow the row as shown
     * @param dataRow the row in this model
     * @param column the column
     * @return the background, or {@code null}
     */
    public Color getBackgroundColor( final boolean header, final int viewRow, final int dataRow, final int column )
    {
        if ( header && this.headerRowData.isEmpty() )
        {
            return this.columnGroups.size() > column ? this.columnGroups.get( column ).getBackgroundColor() : null;
        }
        final TableRowData row = header ? this.headerRowData.get( 0 ) : this.rowData.get( dataRow );
        final Color cellColor = row.getColumnData().get( column ).getBackgroundColor();
        if ( cellColor != null )
        {
            return cellColor;
        }
        if ( row.getBackgroundColor() != null )
        {
            return row.getBackgroundColor();
        }
        return this.columnGroups.size() > column ? this.columnGroups.get( column ).getBackgroundColor() : null;
    }

    public int getBorderWidth()
    {
        return this.borderWidth;
    }

    public int getCellPadding()
    {
        return this.cellPadding;
    }

    public int getCellSpacing()
    {
        return this.cellSpacing;
    }

    /**
     * @return the column settings, in column order; the live list
     */
    public List<ColumnGroup> getColumnGroups()
    {
        return this.columnGroups;
    }

    /**
     * @return the header rows; the live list
     */
    public List<TableRowData> getHeaderRowData()
    {
        return this.headerRowData;
    }

    /**
     * @return the body rows; the live list
     */
    public List<TableRowData> getRowData()
    {
        return this.rowData;
    }

    /**
     * @return background of the header cell under the pointer, or {@code null}
     */
    public Color getRolloverColor()
    {
        return this.rolloverColor;
    }

    /**
     * @return the rules between cells, or {@code null} for rules as wide as the cell spacing
     */
    public TableRuleType getRuleType()
    {
        return this.ruleType;
    }

    /**
     * @return the sides of the frame, or {@code null} for all sides
     */
    public TableFrameType getTableFrameType()
    {
        return this.tableFrameType;
    }

    /**
     * @param column the column
     * @return alignment of the column's cells, {@link VerticalAlignment#MIDDLE} unless the column sets one
     */
    public VerticalAlignment getVerticalAlignment( final int column )
    {
        final VerticalAlignment alignment =
            this.columnGroups.size() > column ? this.columnGroups.get( column ).getVerticalAlignment() : null;
        return alignment == null ? VerticalAlignment.MIDDLE : alignment;
    }

    /**
     * @param column the column
     * @return whether the column has a sort type
     */
    public boolean isColumnSortable( final int column )
    {
        return this.columnGroups.size() > column && this.columnGroups.get( column ) != null
            && this.columnGroups.get( column ).getSortType() != null;
    }

    /**
     * @return {@code true} if every column has a width in pixels, so the table does not stretch
     */
    public boolean isFixedWidth()
    {
        if ( this.getColumnCount() == 0 || this.columnGroups.size() < this.getColumnCount() )
        {
            return false;
        }
        for ( final ColumnGroup group : this.columnGroups )
        {
            if ( group.getWidth() == null || group.getWidth().length() == 0 || group.getWidth().endsWith( "%" ) )
            {
                return false;
            }
        }
        return true;
    }

    public void setBackgroundColor( final Color backgroundColor )
    {
        this.backgroundColor = backgroundColor;
    }

    public void setBorderWidth( final int borderWidth )
    {
        this.borderWidth = borderWidth;
    }

    public void setCellPadding( final int cellPadding )
    {
        this.cellPadding = cellPadding;
    }

    public void setCellSpacing( final int cellSpacing )
    {
        this.cellSpacing = cellSpacing;
    }

    public void setRolloverColor( final Color rolloverColor )
    {
        this.rolloverColor = rolloverColor;
    }

    public void setRuleType( final TableRuleType ruleType )
    {
        this.ruleType = ruleType;
    }

    public void setTableFrameType( final TableFrameType tableFrameType )
    {
        this.tableFrameType = tableFrameType;
    }
}
