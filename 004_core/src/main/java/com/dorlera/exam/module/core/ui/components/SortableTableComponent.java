package com.dorlera.exam.module.core.ui.components;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.ExamComponentListener;
import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.content.RuntimeConfigurationDocument;
import com.dorlera.exam.module.core.content.SimpleXMLParser;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTable;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableConfigurationDocument;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableModel;
import com.dorlera.exam.module.services.LoggingService;
import com.dorlera.exam.module.ui.UIComponent;
import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * {@link UIComponent} which supports the "SortableTableComponent" exam component.
 *
 */
public class SortableTableComponent implements UIComponent
{   
    /**
     * Parser for component configuration document.
     */
    private SimpleXMLParser componentConfigurationParser;
    
    /**
     * Top JComponent for the delegate provided by this component.
     */
    private JComponent componentPanel;
    
    /**
     * Logging service.  
     */
    private LoggingService logger;

    /**
     * Name of this component
     */
    private String name = "set on spring bean";
    
    /**
     * Set when {@link #release()} is called.
     */
    private final AtomicBoolean released = new AtomicBoolean( false );
      
    /**
     * Configuration needed at runtime.
     */
    private RuntimeConfiguration runtimeConfiguration;

    /**
     * Parser for the runtime configuration document.
     */
    private SimpleXMLParser runtimeConfigurationParser;
    
    /**
     * Component that renders the table.
     */
    private SortableTable table;
    
    /**
     * Component that renders the header and table.
     */
    private TablePanel tablePanel;
    
    /**
     * Component and runtime table model data.
     */
    private SortableTableModel tableModel;

    /** {@inheritDoc} */
    @Override
    public void applyRuntimeConfig( final String runtimeConfigurationString )
    {
        // Fail-fast if the component has already been released.
        this.checkReleased();
        // The document context is obtained first and read after the parse below, so this parser
        // must hold a RuntimeConfigurationDocument context.
        RuntimeConfigurationDocument runtimeConfigurationDocument =
            (RuntimeConfigurationDocument)this.runtimeConfigurationParser.getDocumentContext();

        // Save the runtime configuration for later use.
        this.runtimeConfigurationParser.parse( runtimeConfigurationString );
        // The released check is the only guard; before the first init the panels used below are
        // still null.
        runtimeConfiguration = runtimeConfigurationDocument.getRuntimeConfiguration();
        
        // The old table layout is removed so that the layout below can re-add fresh panels.
        componentPanel.removeAll();
        // Marks the panel for a new layout pass after its children changed.
        componentPanel.invalidate();
        
        tablePanel.removeAll();

        // No component state is passed, so the rebuilt table does not receive the state given to
        // init.
        table = SortableTable.make( null, runtimeConfiguration, tableModel, logger );
     
        // Builds a new table panel around the new table and adds it to the emptied component
        // panel.
        layoutTablePanel();
        componentPanel.revalidate();
        componentPanel.repaint();
    }

    /**
     * Throws an {@link IllegalStateException} if this component has been released.
     */
    private void checkReleased()
    {
        // Checked by applyRuntimeConfig and initHeadless; init clears the flag rather than
        // checking it.
        if ( this.released.get() )
        {
            // The message names the runtime class of the component.
            throw new IllegalStateException( this.getClass().getName() + " already released." );
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public JComponent getComponent()
    {
        // Null before a successful first init and after release.
        return componentPanel;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<String> getFileResources()
    {
        // This component references no external files.
        return Collections.emptySet();
    }

    /** {@inheritDoc} */
    @Override
    public ComponentState getState()
    {
        // No state is ever reported, so none is restored through this method.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void init( final String componentConfigurationString, final String runtimeConfigurationString, final ExamComponentListener componentListener, final ComponentState componentState )
    {
        // Check the preconditions.
        Validator.notNull( "componentConfigurationString", componentConfigurationString );
        // Only the runtime string must be non-empty; the component configuration only has to be
        // non-null.
        Validator.notEmpty( "runtimeConfigurationString", runtimeConfigurationString );

        // Turn on logging for runtime (non-headless) mode.
        this.runtimeConfigurationParser.setLoggingEnabled( true );
        // initHeadless turns component parser logging off, so init turns it back on every time.
        this.componentConfigurationParser.setLoggingEnabled( true );
        
        // This component is fresh, set released to false.
        this.released.set( false );
        
        // If the component's gui has already been instantiated...
        if ( this.tablePanel != null )
        {
            // tablePanel is non-null only after a successful build and before release; here the
            // component configuration and the component state are not applied again.
            this.applyRuntimeConfig( runtimeConfigurationString );
        }
        else
        {
            // Any failure in the first build is logged and swallowed, leaving the panels unset so
            // a later init repeats the full build.
            try
            {
                // Configure document contexts.
                final RuntimeConfigurationDocument runtimeConfigurationDocument =
                    (RuntimeConfigurationDocument)this.runtimeConfigurationParser.getDocumentContext();
                // The parser must be configured with a SortableTableConfigurationDocument context
                // for this cast.
                final SortableTableConfigurationDocument sortableTableConfigurationDocument =
                    (SortableTableConfigurationDocument)componentConfigurationParser.getDocumentContext();

                // Capture component name.
                runtimeConfigurationDocument.setComponentName( name );
                // The name is set on both documents before either string is parsed.
                sortableTableConfigurationDocument.setComponentName( name );
        
                // Parse the runtime configuration XML.
                this.runtimeConfigurationParser.parse( runtimeConfigurationString );
                // Runtime configuration is parsed before the table is made, since the table needs
                // it.
                this.runtimeConfiguration = runtimeConfigurationDocument.getRuntimeConfiguration();
                
                // Parse the component configuration XML.
                this.componentConfigurationParser.parse( componentConfigurationString );
                // The table model is read from the document filled by the parse above.
                this.tableModel = sortableTableConfigurationDocument.getTableModel();
                
                // Create the sortable table
                this.table = SortableTable.make( componentState, this.runtimeConfiguration, tableModel, this.logger );
                 
                // Create the panel that will EVENTUALLY contain this.table.
                this.componentPanel = new JPanel( new GridBagLayout() )
                {
                  // Row heights are recalculated from the available space on every layout pass,
                  // before children are placed.
                  @Override
                  public void doLayout()
                  {
                      // Configure the row heights for the available space before laying out.
                      if ( SortableTableComponent.this.table != null )
                      {
                          SortableTableComponent.this.table.configureRowHeights();
                      }
                      
                      // Forward on to JComponent layout.
                      super.doLayout();
                  }
                };
                // Not opaque, so the background behind the component shows through.
                componentPanel.setOpaque( false );

                // Layout the table panel (header and table).
                layoutTablePanel();
            }
            catch( Throwable t )
            {
                // Log the failure and continue.
                logger.error( t.getMessage() );
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public List<ValidationFault> initHeadless( final String componentConfigurationString )
    {
        // Check the preconditions.
        Validator.notEmpty( "componentConfigurationString", componentConfigurationString );
                
        // Fail-fast. 
        this.checkReleased();

        // Turn off logging for headless mode.
        this.componentConfigurationParser.setLoggingEnabled( false );
        
        // Only the component configuration is parsed here; runtime configuration is not needed for
        // headless checks.
        try
        {
            // Configure document contexts.
            final SortableTableConfigurationDocument sortableTableConfigurationDocument =
                (SortableTableConfigurationDocument)componentConfigurationParser.getDocumentContext();

            // Capture component name.
            sortableTableConfigurationDocument.setComponentName( name );
    
            // Parse the component configuration XML.
            this.componentConfigurationParser.parse( componentConfigurationString );
        }
        catch( Throwable t )
        {
            // Log the failure; faults are reported by the parser.
            logger.error( t.getMessage() );
        }
        
        // Faults come from the parser even when the parse threw and was logged above.
        return componentConfigurationParser.getFaults();
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean isFixedHeight()
    {
        // The component never reports a fixed height.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isFixedWidth()
    {
        // Width fixedness comes from the table model; without a table the width is not fixed.
        return table != null && table.getTableModel().isFixedWidth();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isReleased()
    {
        // Reflects release() until the next init clears it.
        return this.released.get();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isViewedCompletely()
    {
        // This component never reports itself as viewed completely.
        return false;
    }

    /**
     * Lays out the fixed width version of this component.
     */
    private void layoutFixedWidth()
    {   
        // Put the table on top.
        GridBagConstraints tableGbc = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
        // Zero weights and no fill keep the table at its preferred size in the top-left cell.
        this.componentPanel.add( tablePanel, tableGbc );

        // Add to the right side of the table.  
        final JPanel side = new JPanel( new BorderLayout( 0, 0 ) );
        side.setOpaque( false );
        side.setBorder( BorderFactory.createEmptyBorder() );
        // Zero minimum size keeps the filler from forcing the component wider.
        side.setMinimumSize ( new Dimension( 0, 0 ) );
        // Horizontal weight 1.0 gives all extra width to this filler, keeping the table at its own
        // width.
        final GridBagConstraints sideGbc = new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.LINE_END, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 );
        this.componentPanel.add( side, sideGbc );

        // Add to the bottom of the table.  
        final JPanel bottom = new JPanel( new BorderLayout() );
        bottom.setBorder( BorderFactory.createEmptyBorder() );
        bottom.setOpaque( false );
        // Zero minimum size keeps the filler from forcing the component taller.
        bottom.setMinimumSize ( new Dimension( 0, 0 ) );
        // Spans both columns with vertical weight 1.0, taking all extra height so the table stays
        // at the top.
        GridBagConstraints bottomGbc = new GridBagConstraints ( 0, 1, 2, 1, 1.0, 1.0,
            GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 );
        this.componentPanel.add( bottom, bottomGbc );
    }

    /**
     * Lays out the UI objects that constitute the table panel.
     */
    private void layoutTablePanel()
    {    
        // Add the header and table to the table panel.
        tablePanel = new TablePanel();
        // Each call builds a new table panel; an earlier one is dropped, not reused.
        tablePanel.setLayout( new BorderLayout( 0, 0 ) );
        tablePanel.setOpaque( false );
        
        tablePanel.add( table, BorderLayout.CENTER );
        // The table sits in a plain panel rather than a scroll pane, so its header is added here
        // as a separate child above it.
        tablePanel.add( table.getTableHeader(), BorderLayout.NORTH );
        
        // Apply the table's border to the panel.
        tablePanel.setBorder( table.makeBorder() );

        // Layout.
        if ( this.table.getTableModel().isFixedWidth() )
        {
            // The choice between the two layouts follows the table model of the current table.
            this.layoutFixedWidth();
        }
        else
        {
            this.layoutVariableWidth();
        }    
    }
    
    /**
     * Lays out the variable width version of this component.
     */
    private void layoutVariableWidth()
    {
        // Horizontal weight 1.0 with horizontal fill stretches the table across the full width.
        final GridBagConstraints tableGbc = new GridBagConstraints ( 0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 );
        this.componentPanel.add( tablePanel, tableGbc );

        // Add to the bottom of the table.  
        final JPanel bottom = new JPanel( new BorderLayout() );
        bottom.setBorder( BorderFactory.createEmptyBorder() );
        bottom.setOpaque( false );
        bottom.setMinimumSize ( new Dimension( 0, 0 ) );
        // Vertical weight 1.0 lets this filler take all extra height below the table.
        final GridBagConstraints bottomGbc = new GridBagConstraints ( 0, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 );
        this.componentPanel.add( bottom, bottomGbc );
    }

    /** {@inheritDoc} */
    @Override
    public void release()
    {
        // Indicate released before actually releasing any objects.
        this.released.set( true );

        // Nulling tablePanel makes the next init take the full build path.
        this.table = null;
        this.tablePanel = null;
        this.componentPanel = null;

        SortableTableConfigurationDocument sortableTableConfigurationDocument =
            (SortableTableConfigurationDocument)componentConfigurationParser.getDocumentContext();
        
        // Only the component configuration document is cleared; the runtime configuration document
        // keeps its contents.
        sortableTableConfigurationDocument.clear();

        // Wipe the stored runtime configuration
        this.runtimeConfiguration = null;
    }

    /**
     * Setter for the componentConfiguration parser property.
     * @param componentConfigurationParser The parser to set.
     */
    public void setComponentConfigurationParser( final SimpleXMLParser componentConfigurationParser )
    {
        // Must be set before init or initHeadless, which both parse with it.
        this.componentConfigurationParser = componentConfigurationParser;
    }

    /**
     * Setter for the logger property.
     * @param logger the logger to set
     */
    public void setLogger( final LoggingService logger )
    {
        // Used for failure logging in init and initHeadless and passed to every table built.
        this.logger = logger;
    }

    /**
     * Setter for the name property.
     * @param name name of the component
     */
    public void setName( final String name )
    {
        // Applied to the documents before parsing in init and initHeadless.
        this.name = name;
    }

    /**
     * Setter for the runtime configuration parser property.
     * @param runtimeConfigurationParser The runtimeConfigurationParser to set.
     */
    public void setRuntimeConfigurationParser( final SimpleXMLParser runtimeConfigurationParser )
    {
        // Must be set before init, and also before applyRuntimeConfig.
        this.runtimeConfigurationParser = runtimeConfigurationParser;
    }

    /**
     * Inner class for the lowermost panel that displays the header and table.
     */
    private static final class TablePanel extends JPanel {}
}
