/*
 * Checks how the AS3 and COM response component bindings behave when their controls are absent.
 * The AS3 component must fail its headless init with an exception naming the required player, and
 * the COM component must initialise with no visual component and no responses. Both tests share
 * one events list: the listener records every state and response change, and the logger records
 * only error messages. An empty list therefore shows that neither component reported a change or
 * logged an error.
 */
package com.dorlera.exam.module.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.binding.as3.AS3ResponseComponent;
import com.dorlera.exam.module.binding.com.COMResponseComponent;
import com.dorlera.exam.module.services.LoggingService;
import com.dorlera.exam.module.ui.ResponseComponentListener;
import com.dorlera.exam.module.ui.ResponseDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The Flash Player and COM controls are absent here.
 */
public class AbsentControlTest
{
    /**
     * Filled by both the listener and the logger's error methods; JUnit makes a new test instance
     * per test method, so each test starts with an empty list.
     */
    private final List<Object> events = new ArrayList<Object>();

    private final ResponseComponentListener listener = new ResponseComponentListener()
    {
        public void stateChanged( final ComponentState componentState ) { events.add( componentState ); }
        public void responseChanged( final ResponseDescriptor response ) { events.add( response ); }
    };

    private final LoggingService logger = new LoggingService()
    {
        public void debug( final String message ) { }
        public void info( final String message ) { }
        public void warn( final String message ) { }
        // Only errors are recorded, so debug, info or warning output from a component cannot fail
        // the empty-list checks.
        public void error( final String message ) { events.add( message ); }
        public void error( final String message, final Throwable ex ) { events.add( message ); }
    };

    /** The movie never reports that it is ready, so the component gives up after its wait. */
    @Test( timeout = 60000 )
    public void as3ComponentReportsTheMissingFlashPlayer()
    {
        final AS3ResponseComponent component = new AS3ResponseComponent();
        component.setLogger( this.logger );
        component.setName( "flash" );
        component.setMovie( new File( "movie.swf" ) );
        component.setConfigSchemaPath( "flash-component.xsd" );
        try
        {
            // Expected to throw rather than return faults; reaching the next line fails the test.
            component.initHeadless( "<configuration/>" );
            fail( "no Flash Player here" );
        }
        catch ( final RuntimeException e )
        {
            assertTrue( e.getMessage(), e.getMessage().contains( "Flash Player Active X 10.0.0.0 or later is required" ) );
        }
        // The failure must arrive only as the exception, with no error logged along the way.
        assertTrue( this.events.isEmpty() );
    }

    @Test( timeout = 5000 )
    public void comComponentTakesNoResponse()
    {
        final COMResponseComponent component = new COMResponseComponent();
        // A null state means there is nothing to restore.
        component.init( "<configuration/>", "<runtime_configuration/>", this.listener, null );

        assertNull( component.getComponent() );
        assertNull( component.getResponses() );
        component.release();
        assertTrue( component.isReleased() );
        // Counts listener calls and logged errors together, so init and release must produce
        // neither.
        assertEquals( 0, this.events.size() );
    }
}
