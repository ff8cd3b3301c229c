package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.text.Collator;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Comparator;
import java.util.Locale;

/**
 * How a column sorts: as text in the candidate's language, or as numbers.
 */
public enum SortType
{
    /** Text, compared by the collation of the locale. */
    TEXT
    {
        @Override
        public Comparator<SortableTableModel.TableColumnData> getComparator( final Locale locale )
        {
            final Collator collator = Collator.getInstance( locale );
            return new Comparator<SortableTableModel.TableColumnData>()
            {
                public int compare( final SortableTableModel.TableColumnData o1, final SortableTableModel.TableColumnData o2 )
                {
                    return collator.compare( o1.getText(), o2.getText() );
                }
            };
        }
    },
    /** Numbers written in the locale's form; cells that are no number sort after all numbers. */
    NUMBER
    {
        @Override
        public Comparator<SortableTableModel.TableColumnData> getComparator( final Locale locale )
        {
            final NumberFormat format = NumberFormat.getInstance( locale );
            return new Comparator<SortableTableModel.TableColumnData>()
            {
                public int compare( final SortableTableModel.TableColumnData o1, final SortableTableModel.TableColumnData o2 )
                {
                    final Number n1 = parse( format, o1.getText() );
                    final Number n2 = parse( format, o2.getText() );
                    if ( n1 == null || n2 == null )
                    {
                        return n1 == null ? ( n2 == null ? 0 : 1 ) : -1;
                    }
                    return Double.compare( n1.doubleValue(), n2.doubleValue() );
                }
            };
        }
    };

    /**
     * @param locale the candidate's locale
     * @return the comparator of the cells of a column of this type
     */
    public abstract Comparator<SortableTableModel.TableColumnData> getComparator( Locale locale );

    /**
     * @param name "text" or "number", ignoring case
     * @return the sort type
     */
    public static SortType valueFromString( final String name )
    {
        return valueOf( name.trim().toUpperCase( Locale.US ) );
    }

    /**
     * @return the number the whole text gives, or {@code null}
     */
    private static Number parse( final NumberFormat format, final String text )
    {
        final ParsePosition position = new ParsePosition( 0 );
        final String trimmed = text.trim();
        final Number number = format.parse( trimmed, position );
        return position.getIndex() == trimmed.length() ? number : null;
    }
}
