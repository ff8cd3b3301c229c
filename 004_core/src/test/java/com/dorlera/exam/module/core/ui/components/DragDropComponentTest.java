/*
 * Tests a drag-and-drop component built from a canvas of two tokens and one target, with a minimal
 * runtime configuration. A stub logger and listener record what the component reports, and the
 * tests simulate mouse drags to check responses, state strings, token return, and faults from bad
 * configurations. The drag helper needs a display, because it puts the canvas in a JFrame.
 */
package com.dorlera.exam.module.core.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.core.content.RuntimeConfigurationDocument;
import com.dorlera.exam.module.core.content.SimpleXMLParser;
import com.dorlera.exam.module.core.ui.components.dragdrop.Token;
import com.dorlera.exam.module.services.LoggingService;
import com.dorlera.exam.module.ui.ResponseComponentListener;
import com.dorlera.exam.module.ui.ResponseDescriptor;
import com.dorlera.exam.module.ui.ResponseStatus;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class DragDropComponentTest
{
    /**
     * The tests add fonts or colours by replacing the closing tag of this configuration.
     */
    private static final String RUNTIME = "<runtime_configuration><language_code>en</language_code></runtime_configuration>";

    /** Two tokens in a source; the target does not take B. */
    private static final String CONFIGURATION = "<canvas>"
        + "<token_source x='0' y='0' width='200' height='40' z_order='0'>"
        + "<token ident='A' x='0' y='0' width='50' height='20' sequence='1' z_order='1'><styled_text>Apple</styled_text></token>"
        + "<token ident='B' x='60' y='0' width='50' height='20' sequence='2' z_order='1'><styled_text>Banana</styled_text></token>"
        + "</token_source>"
        + "<target ident='T1' x='0' y='100' width='60' height='30' sequence='1' z_order='0'><token_restriction ident='B'/></target>"
        + "</canvas>";

    /**
     * Holds info, warn and error messages; debug messages are dropped.
     */
    private final List<String> log = new ArrayList<String>();
    private final List<ResponseDescriptor> responses = new ArrayList<ResponseDescriptor>();
    private final List<ComponentState> states = new ArrayList<ComponentState>();
    /**
     * Rebuilt before each test by makeComponent, so no state carries over between tests.
     */
    private DragDropComponent component;

    private final LoggingService logger = new LoggingService()
    {
        public void debug( final String message ) { }
        public void info( final String message ) { log.add( message ); }
        public void warn( final String message ) { log.add( message ); }
        public void error( final String message ) { log.add( message ); }
        public void error( final String message, final Throwable ex ) { log.add( message ); }
    };

    /**
     * Records every state and response the component pushes, in order.
     */
    private final ResponseComponentListener listener = new ResponseComponentListener()
    {
        public void stateChanged( final ComponentState componentState ) { states.add( componentState ); }
        public void responseChanged( final ResponseDescriptor response ) { responses.add( response ); }
    };

    @Before
    public void makeComponent()
    {
        this.component = new DragDropComponent();
        this.component.setLogger( this.logger );
        this.component.setName( "dd" );
        // Gives the component a runtime parser with no schema path; init and applyRuntimeConfig
        // then parse the RUNTIME strings through it.
        this.component.setRuntimeConfigurationParser(
            new SimpleXMLParser( new RuntimeConfigurationDocument( null, this.logger ), this.logger ) );
    }

    /**
     * Drags a token with the mouse from its middle, releasing it with its centre at the given canvas
     * point; as on screen, the deepest component under the pointer at the press gets the events.
     */
    private void drag( final Token token, final int centreX, final int centreY )
    {
        final JComponent canvas = this.component.getComponent();
        // Packing the frame lays out the canvas, so the points converted below are real. The
        // JFrame constructor throws HeadlessException when there is no display.
        final JFrame frame = new JFrame();
        frame.add( canvas );
        frame.pack();
        // For token A at (0,0), 50 by 20, inside a source at (0,0), this is canvas point (25,10).
        final Point from = SwingUtilities.convertPoint( token, token.getWidth() / 2, token.getHeight() / 2, canvas );
        // The press may land on a child of the token. That child then gets all three events, as
        // Swing keeps sending a drag to the component that was pressed.
        final Component pressed = SwingUtilities.getDeepestComponentAt( canvas, from.x, from.y );
        final Point to = new Point( centreX, centreY );
        mouse( canvas, pressed, MouseEvent.MOUSE_PRESSED, from, MouseEvent.BUTTON1_DOWN_MASK );
        mouse( canvas, pressed, MouseEvent.MOUSE_DRAGGED, to, MouseEvent.BUTTON1_DOWN_MASK );
        // The release carries no button mask, since the button is no longer held.
        mouse( canvas, pressed, MouseEvent.MOUSE_RELEASED, to, 0 );
        frame.dispose();
    }

    private static void mouse( final JComponent canvas, final Component target, final int id, final Point point, final int modifiers )
    {
        // Points are given in canvas coordinates and converted to the target's coordinates.
        // dispatchEvent delivers the event at once on the test thread.
        final Point p = SwingUtilities.convertPoint( canvas, point, target );
        target.dispatchEvent( new MouseEvent( target, id, 0, modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1 ) );
    }

    @Test
    public void dropOnTargetIsReportedAsResponseAndState()
    {
        this.component.init( CONFIGURATION, RUNTIME, this.listener, null );
        // Before any drop, T1 offers only A because its restriction names B, and it is incomplete.
        final ResponseDescriptor response = this.component.getResponses().get( 0 );
        assertEquals( "T1", response.getIdent() );
        assertEquals( Arrays.asList( "A" ), response.getAllChoices() );
        assertEquals( ResponseStatus.INCOMPLETE, response.getStatus() );

        // T1 spans x 0 to 60 and y 100 to 130, so (30,115) is its middle.
        this.drag( tokenNamed( "A" ), 30, 115 );

        assertEquals( 1, this.responses.size() );
        assertEquals( "A", this.responses.get( 0 ).getValue() );
        assertEquals( ResponseStatus.COMPLETE, this.responses.get( 0 ).getStatus() );
        assertEquals( "T1=A", this.states.get( this.states.size() - 1 ).getState() );
        assertEquals( "T1=A", this.component.getState().getState() );
    }

    @Test
    public void restrictedTokenGoesBackToItsSource()
    {
        this.component.init( CONFIGURATION, RUNTIME, this.listener, null );
        final Token banana = tokenNamed( "B" );

        this.drag( banana, 30, 115 );

        // A refused drop reports no response, puts the token back in its first source, and leaves
        // T1's value empty in the state.
        assertTrue( this.responses.isEmpty() );
        assertEquals( banana.getOriginalTokenSource(), banana.getTokenHolder() );
        assertEquals( "T1=", this.component.getState().getState() );
    }

    @Test
    public void badRuntimeConfigurationReportsItsFault()
    {
        this.component.init( CONFIGURATION, RUNTIME.replace( "</runtime_configuration>",
            "<fonts><font ident='item_text' face='Serif' size='12' style='heavy'/></fonts></runtime_configuration>" ), this.listener, null );

        assertTrue( this.log.toString(), this.log.get( 0 ).endsWith( "Runtime Configuration, line 1: Invalid font style: 'heavy'" ) );
    }

    @Test
    public void runtimeConfigurationDifferingOnlyInCaseIsApplied()
    {
        final String colour = "<colors><color IDENT='content_background'>#FF0000</color></colors></runtime_configuration>";
        this.component.init( CONFIGURATION, RUNTIME.replace( "</runtime_configuration>", colour ), this.listener, null );

        // The second configuration differs from the first only in the case of an attribute name,
        // and it is still expected to set the background.
        this.component.applyRuntimeConfig( RUNTIME.replace( "</runtime_configuration>", colour.replace( "IDENT", "ident" ) ) );

        assertEquals( java.awt.Color.RED, this.component.getComponent().getBackground() );
    }

    @Test
    public void initHeadlessReportsFaultsOfABadConfiguration()
    {
        final List<ValidationFault> faults = this.component.initHeadless( CONFIGURATION.replace( "ident='T1' ", "" ) );

        assertFalse( faults.isEmpty() );
        // The fault names the component "dragdrop", not the "dd" given by setName.
        assertEquals( "dragdrop", faults.get( 0 ).getComponentName() );
        assertTrue( this.component.getResponses().isEmpty() );
    }

    private Token tokenNamed( final String ident )
    {
        // Looks only at the children of each direct child of the canvas, which is where the tokens
        // of a source sit; the tests call it before dragging.
        for ( final java.awt.Component source : this.component.getComponent().getComponents() )
        {
            for ( final java.awt.Component c : ( ( java.awt.Container )source ).getComponents() )
            {
                if ( c instanceof Token && ident.equals( ( ( Token )c ).getIdent() ) )
                {
                    return ( Token )c;
                }
            }
        }
        // Fails the test when no token has the given ident.
        throw new AssertionError( "no token " + ident );
    }
}
