package com.dorlera.exam.module.core.content;

import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.services.LoggingService;

import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a small XML document through the element handlers its {@link DocumentContext} makes,
 * checks it against the context's schema when it names one, and collects the faults found, both in
 * parsing and in the context's own validation, as {@link ValidationFault}s.
 */
public final class SimpleXMLParser
{
    /**
     * The kind of document parsed.
     */
    private final DocumentContext documentContext;

    /**
     * The faults of the last parse.
     */
    private final List<ValidationFault> faults = new ArrayList<ValidationFault>();

    /**
     * Receives the faults while logging is enabled.
     */
    private final LoggingService logger;

    /**
     * Whether faults are logged.
     */
    private boolean loggingEnabled = true;

    /**
     * Constructor.
     * @param documentContext the kind of document parsed
     * @param logger receives the faults while logging is enabled
     */
    public SimpleXMLParser( final DocumentContext documentContext, final LoggingService logger )
    {
        this.documentContext = documentContext;
        this.logger = logger;
    }

    /**
     * @return the kind of document parsed, holding what the last parse read
     */
    public DocumentContext getDocumentContext()
    {
        return this.documentContext;
    }

    /**
     * @return the faults of the last parse, empty if there were none
     */
    public List<ValidationFault> getFaults()
    {
        return this.faults;
    }

    /**
     * Parses a document. Faults do not stop the parse where the XML can still be read, and never
     * throw: they are kept for {@link #getFaults()}.
     * @param xml the document
     */
    public void parse( final String xml )
    {
        this.faults.clear();
        final Handler handler = new Handler();
        try
        {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware( true );
            factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
            final String schemaPath = this.documentContext.getSchemaPath();
            if ( schemaPath != null )
            {
                final URL schema = SimpleXMLParser.class.getClassLoader().getResource( schemaPath );
                if ( schema == null )
                {
                    this.addFault( "Schema not found: " + schemaPath );
                }
                else
                {
                    factory.setSchema( SchemaFactory.newInstance( XMLConstants.W3C_XML_SCHEMA_NS_URI ).newSchema( schema ) );
                }
            }
            factory.newSAXParser().parse( new InputSource( new StringReader( xml ) ), handler );
        }
        catch ( final SAXParseException e )
        {
            this.addFault( "line " + e.getLineNumber() + ": " + e.getMessage() );
        }
        catch ( final Exception e )
        {
            this.addFault( String.valueOf( e.getMessage() ) );
        }
        if ( this.faults.isEmpty() )
        {
            final List<ValidationFault> validationFaults = this.documentContext.validate();
            if ( validationFaults != null )
            {
                for ( final ValidationFault fault : validationFaults )
                {
                    this.log( fault );
                    this.faults.add( fault );
                }
            }
        }
    }

    /**
     * @param loggingEnabled whether faults are logged
     */
    public void setLoggingEnabled( final boolean loggingEnabled )
    {
        this.loggingEnabled = loggingEnabled;
    }

    /**
     * Records a fault of the document, under the component's name once the document has one.
     * @param message description of the fault
     */
    private void addFault( final String message )
    {
        String componentName = null;
        try
        {
            componentName = this.documentContext.getComponentName();
        }
        catch ( final RuntimeException e )
        {
            // not named yet: a runtime configuration document gets its name after the parse
        }
        final ValidationFault fault = new ValidationFault( componentName, this.documentContext.getDescription() + ", " + message );
        this.log( fault );
        this.faults.add( fault );
    }

    /**
     * Logs a fault while logging is enabled.
     * @param fault the fault
     */
    private void log( final ValidationFault fault )
    {
        if ( this.loggingEnabled && this.logger != null )
        {
            this.logger.warn( fault.getComponentName() + ' ' + fault.getMessage() );
        }
    }

    /**
     * Hands the elements to their handlers.
     */
    private final class Handler extends DefaultHandler
    {
        /** Handlers of the open elements, innermost first; {@code null} for an element without one. */
        private final LinkedList<ElementHandler> handlers = new LinkedList<ElementHandler>();

        /** Text content of the open elements, innermost first. */
        private final LinkedList<StringBuilder> contents = new LinkedList<StringBuilder>();

        /** Position in the document. */
        private Locator locator;

        @Override
        public void setDocumentLocator( final Locator locator )
        {
            this.locator = locator;
        }

        @Override
        public void startElement( final String uri, final String localName, final String qName, final Attributes attributes )
        {
            final ElementHandler parent = this.parentHandler();
            final String name = localName == null || localName.length() == 0 ? qName : localName;
            ElementHandler handler = null;
            try
            {
                handler = SimpleXMLParser.this.documentContext.createHandler( name, parent );
                if ( handler != null )
                {
                    handler.begin( uri, attributes );
                }
                else if ( SimpleXMLParser.this.documentContext.areUnhandledElementsContent() && !this.contents.isEmpty() )
                {
                    final StringBuilder tag = this.contents.getFirst().append( '<' ).append( qName );
                    for ( int i = 0; i < attributes.getLength(); i++ )
                    {
                        tag.append( ' ' ).append( attributes.getQName( i ) ).append( "=\"" ).append( attributes.getValue( i ) ).append( '"' );
                    }
                    tag.append( '>' );
                }
            }
            catch ( final RuntimeException e )
            {
                this.fault( e );
            }
            this.handlers.addFirst( handler );
            this.contents.addFirst( handler == null && SimpleXMLParser.this.documentContext.areUnhandledElementsContent()
                && !this.contents.isEmpty() ? this.contents.getFirst() : new StringBuilder() );
        }

        @Override
        public void characters( final char[] ch, final int start, final int length )
        {
            this.contents.getFirst().append( ch, start, length );
        }

        @Override
        public void endElement( final String uri, final String localName, final String qName )
        {
            final ElementHandler handler = this.handlers.removeFirst();
            final StringBuilder content = this.contents.removeFirst();
            try
            {
                if ( handler != null )
                {
                    handler.setContent( content.toString().trim() );
                    handler.end();
                }
                else if ( SimpleXMLParser.this.documentContext.areUnhandledElementsContent() && !this.contents.isEmpty() )
                {
                    content.append( "</" ).append( qName ).append( '>' );
                }
            }
            catch ( final RuntimeException e )
            {
                this.fault( e );
            }
        }

        @Override
        public void error( final SAXParseException e )
        {
            SimpleXMLParser.this.addFault( "line " + e.getLineNumber() + ": " + e.getMessage() );
        }

        @Override
        public void fatalError( final SAXParseException e ) throws SAXException
        {
            throw e;
        }

        /**
         * @return handler of the innermost open element that has one, or {@code null}
         */
        private ElementHandler parentHandler()
        {
            for ( final ElementHandler handler : this.handlers )
            {
                if ( handler != null )
                {
                    return handler;
                }
            }
            return null;
        }

        /**
         * Records a handler's failure as a fault at the current line.
         * @param e the failure
         */
        private void fault( final RuntimeException e )
        {
            SimpleXMLParser.this.addFault( "line " + this.locator.getLineNumber() + ": " + e.getMessage() );
        }
    }
}
