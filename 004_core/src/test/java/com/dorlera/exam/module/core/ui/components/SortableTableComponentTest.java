/*
 * Checks that the sortable table component builds a Swing table from XML configuration, reorders
 * rows when a column's sort order is toggled, logs each sort, and reports a row with too few cells
 * as a validation fault in headless mode. Each test gets a fresh component from makeComponent,
 * wired to a logger that appends info, warn and error messages to a shared list. The look-and-feel
 * sort icons are swapped for blank images before each test and put back after it. The recursive
 * find helper digs the SortableTable out of whatever container the component returns.
 */
package com.dorlera.exam.module.core.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.ExamComponentListener;
import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.core.content.RuntimeConfigurationDocument;
import com.dorlera.exam.module.core.content.SimpleXMLParser;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTable;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableConfigurationDocument;
import com.dorlera.exam.module.services.LoggingService;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SortableTableComponentTest
{
    /**
     * Runtime configuration with a language code and one font entry, read through the runtime
     * parser set up in makeComponent.
     */
    private static final String RUNTIME = "<runtime_configuration><language_code>en</language_code>"
        + "<fonts><font ident='item_text' face='Dialog' size='12' style='plain'/></fonts></runtime_configuration>";

    /**
     * Two columns, the first sorted as text and the second as number; the body rows start in the
     * order Cleo, Ann, Bob, and Ann's name is wrapped in bold markup.
     */
    private static final String TABLE = "<sortable_table border='1' rules='all' cellpadding='2'>"
        + "<colgroup width='100' sort='text'/><colgroup width='60' sort='number'/>"
        + "<thead><tr><th>Name</th><th>Score</th></tr></thead>"
        + "<tr><td>Cleo</td><td>7</td></tr><tr><td><b>Ann</b></td><td>12</td></tr><tr><td>Bob</td><td>3</td></tr>"
        + "</sortable_table>";

    /**
     * UIManager keys whose values each test replaces and restores.
     */
    private static final String[] ICONS = { "Table.ascendingSortIcon", "Table.descendingSortIcon" };

    private final List<String> log = new ArrayList<String>();
    /**
     * One slot per key of ICONS, in the same order, holding the value UIManager had before the
     * test so restoreIcons can put it back.
     */
    private final Object[] lookAndFeelIcons = new Object[ ICONS.length ];
    private SortableTableComponent component;

    /**
     * Debug output is dropped; every other level is appended to log, so tests can check the last
     * message or that nothing was logged.
     */
    private final LoggingService logger = new LoggingService()
    {
        public void debug( final String message ) { }
        public void info( final String message ) { log.add( message ); }
        public void warn( final String message ) { log.add( message ); }
        public void error( final String message ) { log.add( message ); }
        public void error( final String message, final Throwable ex ) { log.add( message ); }
    };

    /** The host's look and feel supplies the sort icons as images. */
    @Before
    public void makeComponent()
    {
        for ( int i = 0; i < ICONS.length; i++ )
        {
            // Save the current value first, because the next line overwrites it with an 8 by 8
            // blank ARGB image icon.
            this.lookAndFeelIcons[ i ] = UIManager.get( ICONS[ i ] );
            UIManager.put( ICONS[ i ], new ImageIcon( new BufferedImage( 8, 8, BufferedImage.TYPE_INT_ARGB ) ) );
        }
        this.component = new SortableTableComponent();
        this.component.setLogger( this.logger );
        this.component.setName( "table" );
        // Both parsers get a document built with a null first argument and the recording logger.
        this.component.setRuntimeConfigurationParser(
            new SimpleXMLParser( new RuntimeConfigurationDocument( null, this.logger ), this.logger ) );
        this.component.setComponentConfigurationParser(
            new SimpleXMLParser( new SortableTableConfigurationDocument( null, this.logger ), this.logger ) );
    }

    @After
    public void restoreIcons()
    {
        for ( int i = 0; i < ICONS.length; i++ )
        {
            // Puts back exactly what was saved, including null when the key had no value before.
            UIManager.put( ICONS[ i ], this.lookAndFeelIcons[ i ] );
        }
    }

    @Test
    public void sortingMovesTheRowsAndIsLogged()
    {
        final List<ComponentState> states = new ArrayList<ComponentState>();
        // The listener collects every state change so the test can show that sorting fires none;
        // the last argument is null.
        this.component.init( TABLE, RUNTIME, new ExamComponentListener()
        {
            public void stateChanged( final ComponentState componentState ) { states.add( componentState ); }
        }, null );
        final SortableTable table = find( this.component.getComponent() );
        assertTrue( this.component.isFixedWidth() );
        // Before any sort the view keeps the configured order, so the first row is Cleo.
        assertEquals( "Cleo", table.getValueAt( 0, 0 ).toString() );

        // Toggling model column 1 (Score, sorted as number) once sorts ascending: 3, 7, 12 gives
        // Bob, Cleo, Ann, and getValueAt reads in that sorted view order. Ann's cell still reads
        // as plain "Ann" despite the bold markup.
        table.getRowSorter().toggleSortOrder( 1 );

        assertEquals( "Bob", table.getValueAt( 0, 0 ).toString() );
        assertEquals( "Ann", table.getValueAt( 2, 0 ).toString() );
        // The log numbers columns from 1, so model column 1 appears as "column 2".
        assertEquals( "Table sorted by column 2 in ascending order", this.log.get( this.log.size() - 1 ) );
        assertTrue( states.isEmpty() );
    }

    @Test
    public void tableWithoutHeaderRowIsBuilt()
    {
        // With the header removed, nothing may be logged and Cleo must still be the first value,
        // so no body row is taken as a header.
        this.component.init( TABLE.replace( "<thead><tr><th>Name</th><th>Score</th></tr></thead>", "" ), RUNTIME, null, null );

        assertTrue( this.log.toString(), this.log.isEmpty() );
        assertEquals( "Cleo", find( this.component.getComponent() ).getValueAt( 0, 0 ).toString() );
    }

    @Test
    public void initHeadlessReportsFaultsOfABadTable()
    {
        // Dropping "<td>3</td>" leaves Bob's row with one cell; it is reported as row 4 because
        // the header row counts as row 1, then Cleo 2, Ann 3, Bob 4. The fault carries the name
        // given in makeComponent.
        final List<ValidationFault> faults = this.component.initHeadless( TABLE.replace( "<td>3</td>", "" ) );

        assertEquals( 1, faults.size() );
        assertEquals( "table", faults.get( 0 ).getComponentName() );
        assertEquals( "Row 4 has 1 cells, expected 2.", faults.get( 0 ).getMessage() );
    }

    /**
     * Depth-first search returning the first SortableTable in the component or any descendant, or
     * null if there is none.
     */
    private static SortableTable find( final Component component )
    {
        if ( component instanceof SortableTable )
        {
            return ( SortableTable )component;
        }
        if ( component instanceof Container )
        {
            for ( final Component child : ( ( Container )component ).getComponents() )
            {
                final SortableTable table = find( child );
                if ( table != null )
                {
                    return table;
                }
            }
        }
        return null;
    }
}
