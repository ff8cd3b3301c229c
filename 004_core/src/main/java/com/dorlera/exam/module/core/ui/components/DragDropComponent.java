package com.dorlera.exam.module.core.ui.components;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.content.RuntimeConfigurationDocument;
import com.dorlera.exam.module.core.content.SimpleXMLParser;
import com.dorlera.exam.module.core.ui.components.dragdrop.DragDropCanvas;
import com.dorlera.exam.module.core.ui.components.dragdrop.Target;
import com.dorlera.exam.module.core.ui.components.dragdrop.Token;
import com.dorlera.exam.module.core.ui.components.dragdrop.TokenHolder;
import com.dorlera.exam.module.core.ui.components.dragdrop.TokenSource;
import com.dorlera.exam.module.core.ui.components.dragdrop.VisualComponentFactory;
import com.dorlera.exam.module.core.ui.components.dragdrop.response.DragDropState;
import com.dorlera.exam.module.core.ui.components.dragdrop.response.ResponseCommunicator;
import com.dorlera.exam.module.core.ui.components.dragdrop.response.ResponseCommunicatorImpl;
import com.dorlera.exam.module.core.ui.components.dragdrop.response.TargetAndExclusions;
import com.dorlera.exam.module.services.LoggingService;
import com.dorlera.exam.module.services.ResourceLocator;
import com.dorlera.exam.module.ui.ResponseComponent;
import com.dorlera.exam.module.ui.ResponseComponentListener;
import com.dorlera.exam.module.ui.ResponseDescriptor;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;

import org.w3c.dom.Element;

import vue.core.content.ContentNode;
import vue.core.content.NodeFault;
import vue.core.content.NodeType;
import vue.core.content.ValidationSource;
import vue.core.content.serialize.AttributeAnnotationType;
import vue.core.content.serialize.ContentModelService;
import vue.core.content.serialize.ContentModelServiceImpl;
import vue.core.content.serialize.NodeParseInformation;
import vue.core.content.serialize.ParsingFault;

/**
 * {@link ResponseComponent} providing a drag and drop response.
 *
 */
public final class DragDropComponent implements ResponseComponent
{   
    /**
     * The spring configuration data for the content model parser.
     */
    private static final String CONTENT_MODEL_CONTEXT =
      "com/dorlera/exam/module/core/ui/components/dragdrop/content/DragDropContentModelService.spring.xml";

    /**
     * The component name used for validation faults.
     */
    private static final String COMPONENT_NAME = "dragdrop";
    
    /**
     * The parser of the component's content model.
     */
    private final ContentModelService contentParser;
    
    /**
     * The result of parsing the component's content model.
     */
    private ContentNode contentModelRoot;
    
    /**
     * Visual component containing the drag drop "canvas" and facilitating interactions.
     */
    private DragDropCanvas dragDropCanvas;
    
    /**
     * The individual resources referenced by this component.
     */
    private Set<String> fileResources;
    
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
     * Service responsible for providing "resources" to visual components.
     */
    private ResourceLocator resourceLocator;
    
    /**
     * Object responsible for communication between visual components and {@code this} component.
     */
    private ResponseCommunicator responseCommunicator;
    
    /**
     * Holds the definitions for each Response (Target) and a list of Options (Tokens) allowed to fit into that Target.
     */
    private List<ResponseDescriptor> responses = Collections.emptyList();
    
    /**
     * Configuration needed at runtime.
     */
    private RuntimeConfiguration runtimeConfiguration;

    /**
     * Parser for the runtime configuration document.
     */
    private SimpleXMLParser runtimeConfigurationParser;
    
    /**
     * The String used to configure the runtimeConfigurationParser
     * that resulted in the current runtimeConfiguration.
     */
    private String runtimeConfigurationString;
    
    /**
     * All of the targets ({@link Target}) in this component.
     */
    private List<Target> targets = Collections.emptyList();
    
    /**
     * All of the tokens ({@link Token}) in this component.
     */
    private List<Token> tokens = Collections.emptyList();
    
    /**
     * All of the token sources ({@link TokenSource}) in this component.
     */
    private List<TokenSource> tokenSources = Collections.emptyList();
    
    /**
     * No argument constructor.
     */
    public DragDropComponent()
    {
        // Set the file resource set to be empty.
        this.fileResources = new HashSet<String>();
        
        // Configure the content model deserializer.
        this.contentParser = new ContentModelServiceImpl( CONTENT_MODEL_CONTEXT );
    }
    
    /** {@inheritDoc} */
    @Override
    public void applyRuntimeConfig( final String runtimeConfigurationString )
    {
        // An empty string is rejected here; a string equal to the stored one
        // counts as unchanged and leaves the parser, the configuration and the canvas untouched.
        Validator.notEmpty( "runtimeConfigurationString", runtimeConfigurationString );
        
        // Fail-fast if the component has already been released.
        this.checkReleased();
        
        //  If there is no runtime configuration or the runtime configuration has changed....
        if( !runtimeConfigurationString.equals( this.runtimeConfigurationString ) )
        {
            // Update the saved runtime configuration string.
            this.runtimeConfigurationString = runtimeConfigurationString;
            
            // Save the runtime configuration for later use.
            this.runtimeConfigurationParser.parse( runtimeConfigurationString );
            // The parsed result is read from the parser's document context, so this parser must be
            // configured with a RuntimeConfigurationDocument context.
            RuntimeConfigurationDocument document =
                (RuntimeConfigurationDocument)this.runtimeConfigurationParser.getDocumentContext();
            // The canvas is handed the new configuration only on a real change; an unchanged
            // string never reaches it.
            this.runtimeConfiguration = document.getRuntimeConfiguration();
        
            // Set into the canvas.
            this.dragDropCanvas.setRuntimeConfiguration( this.runtimeConfiguration );
        }
    }
    
    /**
     * Applies state for this component.
     * @param componentState the current state of this component
     */
    private void applyState( final ComponentState componentState )
    {
        // Check for "nothing to do".
        if( componentState == null )
        {
            // A null state leaves the current token placements as they are.
            return;
        }
        
        // Sanity check the type.
        if ( !( componentState instanceof DragDropState ) )
        {
            // Fail-fast, unexpected condition.
            throw new IllegalStateException( "Expected componentState type of [" +
              componentState.getClass() + "]." );
        }
        
        // If component already in the desired state, pass.
        if ( !componentState.equals( this.getState() ) )
        {
            // Target assignments, separated by pipe (|) characters in the form <targetIdent>=<tokenIdent>.
            String stateString = ( ( DragDropState )componentState ).getState();
            
            // Split the states back into subStates one for each target on the canvas.
            for ( String subState : stateString.split( "\\|" ) )
            {
                // The limit of 2 keeps any further '=' inside the token ident: "t1=a=b" gives
                // target "t1" and token "a=b", and "t1=" gives token "", which empties the target.
                // Every entry must contain '=', since stateParts[1] is read unconditionally.
                String[] stateParts = subState.split( "=", 2 );
                // Entries are applied left to right, and each call first returns the target's
                // current token to its source, so a later entry for the same target replaces an
                // earlier one.
                this.setResponse( stateParts[ 0 ], stateParts[ 1 ] );
            }
        }
    }
    
    /**
     * Throws an {@link IllegalStateException} if this component has been released.
     */
    private void checkReleased()
    {
        // Checked by applyRuntimeConfig, initHeadless and setInputEnabled; init itself never
        // checks it and clears the flag instead.
        if ( this.released.get() )
        {
            // The message names the runtime class of the component.
            throw new IllegalStateException( this.getClass().getName() + " already released." );
        }
    }
    
    /**
     * Deserializes the content model from the component configuration XML; the content model must result.
     * @param componentConfiguration the XML describing the component
     * @return deserialized data.
     */
    private ComplexResult deserializeContentModel( final String componentConfiguration )
    {
        // Parsing faults collected here are lost if the check below throws.
        final ComplexResult result = this.deserializeContentModelHeadless( componentConfiguration );
        
        // A null root means parsing produced no tree; the visual build needs one, so this path
        // refuses to continue.
        if ( this.contentModelRoot == null )
        {
            // Fail fast, programmatic error.
            throw new IllegalStateException( "" );
        }       
        
        // The result may still carry validation faults; callers decide whether hasErrors is fatal.
        return result;
    }

    /**
     * Deserializes the content model from the component configuration XML.
     * @param componentConfiguration the XML describing the component
     * @return deserialized data.
     */
    private ComplexResult deserializeContentModelHeadless( final String componentConfiguration )
    {
        // Only null is rejected here; an empty configuration reaches the parser.
        Validator.notNull( "componentConfiguration", componentConfiguration );
        // Collects faults from both parsing and validation.
        final ComplexResult result = new ComplexResult();
        
        // Parse the content model.
        final ContentModelService.NodeResult nodeResult = this.contentParser.toNode( componentConfiguration );
        
        // The information produced by the parsing step.
        final NodeParseInformation parseInformation = nodeResult.getParseInformation();
        
        // Process any parsing faults reported while deserializing.
        final Iterable<ParsingFault> parsingFaults = parseInformation.getParsingFaults();
        // Parsing faults are recorded but never set hasErrors; only validation errors below set
        // it.
        for ( final ParsingFault parsingFault : parsingFaults )
        {
            // Identify the faulty element.
            final Element faultyElement = parsingFault.getElement();

            // Calculate the line number of the faulty element.
            final int line = parseInformation.getSourceLineNumber( faultyElement );

            // Compile the error message.
            final String message = String.format( "line: %s, %s", line, parsingFault.getMessage() );

            // Consume the validation fault.
            result.addFault(
              new ValidationFault( faultyElement.getNodeName(), message ) );
        }
        
        // Extract the deserialized content model. NOTE: null result possible due to invalid input configuration.
        this.contentModelRoot = nodeResult.getNode();
        
        // If the content model was successfully deserialized, validate the tree.
        if ( this.contentModelRoot != null )
        {
            // Validate the tree.
            final ComplexResult cr = this.validateContentModel( parseInformation );
            
            // Ensure these bubble up...
            result.setHasErrors( cr.hasErrors() );
            // hasErrors above is taken from the validation result, so warnings, which are only
            // logged, never set it.
            result.addFaults( cr.getFaults() );
            
            // Calculate the resource files owned by this component
            final Iterable<Object> references = this.contentParser.getDataByAnnotation( this.contentModelRoot,
              AttributeAnnotationType.EXTERNAL_REFERENCE );
            // Collects every attribute marked as an external reference anywhere in the tree.
            for ( final Object reference : references )
            {
              // The set is never cleared, so references from every call accumulate; the HashSet
              // drops duplicates.
              this.fileResources.add( ( String )reference );
            }
        }
        
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public JComponent getComponent()
    {
        // Null before the first init and after release.
        return this.dragDropCanvas;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<String> getFileResources()
    {
        // A read-only view of the live set, so callers see references added by later
        // deserializations.
        return Collections.unmodifiableSet( this.fileResources );
    }
    
    /** {@inheritDoc} */
    @Override
    public List<ResponseDescriptor> getResponses()
    {
        // The view wraps the list held at call time; a later init or initHeadless replaces the
        // field, not this list.
        return Collections.unmodifiableList( this.responses );
    }

    /** {@inheritDoc} */
    @SuppressWarnings("unchecked")
    public ComponentState<String> getState()
    {
        // Delegate the work.
        return this.responseCommunicator.getCurrentState();
    }

    /**
     * Returns all of the {@link TargetAndExclusions} objects for this component.
     * @return all of the {@link TargetAndExclusions} objects for this component.
     */
    private List<TargetAndExclusions> getTargetAndExclusions()
    {
        // All response idents will be attributes on the response node.
        final Collection<Object> idents =
            this.contentParser.getDataByAnnotation( this.contentModelRoot, AttributeAnnotationType.RESPONSE_IDENT );
        
        // Process each ident...
        final List<TargetAndExclusions> taes = new ArrayList<TargetAndExclusions>( idents.size() );

        // One entry per response ident, in the order the content parser returns them.
        for ( final Object ident : idents )
        {
            // Create the entry for this target.
            final TargetAndExclusions tae = new TargetAndExclusions( ( String )ident );
            // Added before its exclusions are filled; the same object is completed in place below.
            taes.add( tae );

            // Process all of the excluded options (tokens) for this ident.
            final Iterable<Object> restrictions = this.contentParser.getScopedDataByAnnotation( this.contentModelRoot,
              AttributeAnnotationType.RESPONSE_IDENT, tae.getTargetIdent(), AttributeAnnotationType.IDENT_EXCLUSION );
            // Exclusions are looked up within the scope of this ident only, so each target gets
            // its own restrictions.
            for ( final Object restriction : restrictions )
            {
                // Consume the restriction
                tae.addTokenRestriction( (( String )restriction ) );
            }
        }
        
        // Empty when the content model has no response idents.
        return taes;
    }

    /**
     * Returns the target with the specified ident.
     * @param ident the ident of the target to return
     * @return the target with the specified ident
     */
    private Target getTargetForIdent( final String ident )
    {
        // Check the preconditions.
        Validator.notNull( "ident", ident );
        
        // Linear search; with duplicate idents the first target wins.
        Target result = null;
        for ( final Target target : this.targets )
        {
            if ( ident.equals( target.getIdent() ) )
            {
                result = target;
                break;
            }
        }
        
        // An unknown ident is a hard failure rather than a silent skip, so a stale state string
        // fails loudly.
        if ( result == null )
        {
            // Fail-fast, illegal condition.
            throw new IllegalStateException( String.format( "Target ident [%s] was not found.", ident ) );
        }
        
        return result;
    }

    /**
     * Returns the token with the specified ident.
     * 
     * @param ident The ident of the token to return
     * @return The token with the specified ident, or {@code null} if the ident is empty
     */
    private Token getTokenForIdent( final String ident )
    {
        // Check the preconditions.
        Validator.notNull( "ident", ident );
        
        // An empty ident refers to no token.
        if ( "".equals( ident ) )
        {
            // Indicate that no token is currently associated with the target.
            return null;
        }
        
        // Find the token with the specified ident.
        Token result = null;
        // Linear search; with duplicate idents the first token wins.
        for ( final Token token : this.tokens )
        {
            if ( ident.equals( token.getIdent() ) )
            {
                result = token;
                break;
            }
        }
        
        // Only an empty ident maps to null; any other unmatched ident throws.
        if ( result == null )
        {
            // Fail-fast, illegal condition.
            throw new IllegalStateException( String.format( "Token ident [%s] was not found.", ident ) );
        }
        
        return result;
    }

    /**
     * @return a list of idents from all tokens in this component
     */
    private List<String> getTokenIdents()
    {
        // All option idents will be attributes on the option node.
        final Collection<Object> idents =
            this.contentParser.getDataByAnnotation( this.contentModelRoot, AttributeAnnotationType.OPTION_IDENT );

        // Just make a list of the idents
        final List<String> tokenIdents = new ArrayList<String>( idents.size() );

        // Idents keep the parser's order; duplicates are kept.
        for ( final Object ident : idents )
        {
            tokenIdents.add( ( String )ident );
        }

        return tokenIdents;
    }
    
    /** {@inheritDoc} */
    @SuppressWarnings("unchecked")
    @Override
    public void init( final String componentConfiguration, final String runtimeConfigurationString, final ResponseComponentListener componentListener, final ComponentState componentState )
    {
        // Check the preconditions.
        Validator.notNull( "componentConfigurationString", componentConfiguration );
        // The runtime string must be non-empty, while the component configuration only has to be
        // non-null.
        Validator.notEmpty( "runtimeConfigurationString", runtimeConfigurationString );
        // Unlike the other public methods, init never checks the released flag; it clears it, so a
        // released component can be initialised again.
        Validator.notNull( "componentListener", componentListener );

        // This component is fresh, set released to false.
        this.released.set( false );
        
        // If this is the initial load...
        if ( this.dragDropCanvas == null )
        {
          // Parse the runtime configuration once.
          this.runtimeConfigurationString = runtimeConfigurationString;
          
          // Runs only when no canvas exists, which is the first call or the first call after
          // release, because release drops the canvas.
          this.runtimeConfigurationParser.setLoggingEnabled( true );
          // The string is stored before parsing, so a later applyRuntimeConfig with an equal
          // string does nothing.
          this.runtimeConfigurationParser.parse( runtimeConfigurationString );
          final RuntimeConfigurationDocument document =
              (RuntimeConfigurationDocument)this.runtimeConfigurationParser.getDocumentContext();
          // The component name is applied to the document after the parse has run.
          document.setComponentName( name );
          this.runtimeConfiguration = document.getRuntimeConfiguration();
            
            // Parse the component configuration.
            final ComplexResult result = this.deserializeContentModel( componentConfiguration );
            
            // Check for error conditions.
            if ( result.hasErrors() )
            {
                // Treat this as fatal.
                throw new IllegalStateException( "Unable to deserialize component configuration." );
            }
            
            // Create the response communicator for this component invocation.
            this.responseCommunicator = new ResponseCommunicatorImpl( this.logger );
            
            // Propagate the listener reference.
            this.responseCommunicator.setResponseComponentListener( componentListener );
            
            // Construct the factory responsible for building visual component.
            final VisualComponentFactory factory = new VisualComponentFactory(
              this.runtimeConfiguration, this.resourceLocator, this.responseCommunicator, this.logger );
            
            // Have the factory create the drag-drop canvas.
            this.dragDropCanvas = ( DragDropCanvas )factory.makeCanvas( this.contentModelRoot );
            
            // Extract referenced elements from the drag-drop canvas.
            this.tokenSources = this.dragDropCanvas.getTokenSources();
            // Targets and tokens must be captured before applyState below, because setResponse
            // looks idents up in these lists.
            this.targets = this.dragDropCanvas.getTargets();
            // The same token objects are used for ident lookups and for moving between holders and
            // targets.
            this.tokens = this.dragDropCanvas.getTokens();
            
            // Build the response list reflecting the component configuration.
            this.responses =
              this.responseCommunicator.buildResponsesFromComponents( this.targets, this.tokens );
        }
        // If the drag drop canvas exists, must be a re-init due to different runtime config.
        else
        {
          // On this path only the runtime configuration is reapplied; the component configuration
          // and the listener passed to this call are not used.
          this.applyRuntimeConfig( runtimeConfigurationString );
        }
        
        // Apply any current state.
        this.applyState( componentState );
    }

    /** {@inheritDoc} */
    @Override
    public List<ValidationFault> initHeadless( final String componentConfiguration )
    {
        // Check the preconditions.
        Validator.notNull( "componentConfigurationString", componentConfiguration );
        
        // Fail-fast. 
        this.checkReleased();
                
        // Parse the component configuration.
        final ComplexResult result = this.deserializeContentModelHeadless( componentConfiguration );
        
        // If there are not errors...
        if ( !result.hasErrors() )
        {
            // Create the response communicator for this component invocation.
            final ResponseCommunicator communicator = new ResponseCommunicatorImpl( logger );

            // Build the responses list.
            this.responses = communicator.buildResponsesFromIdents( this.getTargetAndExclusions(), this.getTokenIdents() );
        }
        
        // Returns the live fault list, which can be non-empty even when no error was flagged;
        // warnings are not included.
        return result.getFaults();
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
        // The component never reports a fixed width.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isReleased()
    {
        // Reflects release() until the next init clears it.
        return this.released.get();
    }

    /**
     * Returns {@code true} if all {@link TokenSource} instances in the component have been viewed completely.
     * @return {@code true} if all {@link TokenSource} instances in the component have been viewed completely
     */
    @Override
    public boolean isViewedCompletely()
    {
        // For each token source...
        for ( final TokenSource tokenSource : this.tokenSources )
        {
            // A single source not fully viewed makes the whole component incomplete.
            if ( !tokenSource.isViewedCompletely() )
            {
                // Returns at the first source that is not yet fully viewed.
                return false;
            }
        }
        
        // Also true when there are no token sources, including before init, when the list is
        // empty.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void release()
    {
        // Indicate released before actually releasing any objects.
        this.released.set( true );

        // Drop the canvas so a later init( ... ) builds a new one.
        this.dragDropCanvas = null;
    }

    /**
     * Records the response for this component.
     * @param respIdent ident of the target
     * @param responseValue ident of the token, or empty for no token
     */
    @Override
    public void setResponse( final String respIdent, final String responseValue )
    {
        // Check the preconditions.
        Validator.notNull( "respIdent", respIdent );
        // An empty responseValue is allowed and means the target is left empty.
        Validator.notNull( "responseValue", responseValue );

        // Control restoration for the duration of this method w/ a finally block.
        this.responseCommunicator.setRestoringState( true );
        // The finally block resets restoring mode even when an ident lookup throws.
        try
        {
            // Get the target for the specified identifier.
            final Target target = this.getTargetForIdent( respIdent );

            // Any token currently in the target is returned to its original source
            // before the new token is applied.
            final String priorTokenIdent = target.getValue();
            // An empty value means the target currently holds no token.
            if ( !"".equals( priorTokenIdent ) )
            {
                // Get the token for the specified identifier.
                final Token priorToken = this.getTokenForIdent( priorTokenIdent );

                // Remove the token from its current target.
                target.pickupToken( priorToken );
                
                // "Emulate" re-insertion of token into its original source holder.
                priorToken.getOriginalTokenSource().dropToken( priorToken );
            }

            // Get the token for the specified identifier.
            Token token = this.getTokenForIdent( responseValue);
            // A null token comes only from an empty responseValue; the target stays empty after
            // the clearing above.
            if ( token != null )
            {
                // Get the token holder from which the token will be removed.
                TokenHolder holder = token.getTokenHolder();

                // Remove the token from the token holder.
                token = holder.pickupToken( token );

                // Update the remaining tokens within the token holder.
                holder.shiftTokens();

                // Move the token into the target area.
                target.dropToken( token );
            }
        }
        finally
        {
            // Turn off restoration mode.
            this.responseCommunicator.setRestoringState( false );
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setInputEnabled( final boolean enabled )
    {
        // Fail fast condition.
        this.checkReleased();

        // Only reachable before the first init, since the released check above catches the state
        // after release.
        if ( this.dragDropCanvas == null )
        {
            // Fail-fast, called before init.
            throw new IllegalStateException( "Call to setInputEnabled() prior to init()." );
        }

        // Delegate the work.
        this.dragDropCanvas.setInputEnabled( enabled );
    }

    /**
     * Setter for the logger property.
     * @param logger the logger to set
     */
    public void setLogger( final LoggingService logger )
    {
        // Must be set before init, since the communicator and the factory receive it there and
        // validation warnings are written to it.
        this.logger = logger;
    }

    /**
     * Setter for the name property.
     * @param name name of the component
     */
    public void setName( final String name )
    {
        // Read only on the first load inside init.
        this.name = name;
    }
    
    /**
     * Setter for the resource locator property.
     * @param resourceLocator the resourceLocator to set
     */
    public void setResourceLocator( final ResourceLocator resourceLocator )
    {
        // Passed to the visual factory on the first load, so it must be set before init.
        this.resourceLocator = resourceLocator;
    }

    /**
     * Setter for the runtime configuration parser property.
     * @param runtimeConfigurationParser The runtimeConfigurationParser to set.
     */
    public void setRuntimeConfigurationParser( final SimpleXMLParser runtimeConfigurationParser )
    {
        // Must be set before init or applyRuntimeConfig, which parse with it.
        this.runtimeConfigurationParser = runtimeConfigurationParser;
    }

    /**
     * Validates the content model.
     * @param parseInformation parse information during deserialization
     * @return the validation result
     */
    private ComplexResult validateContentModel( final NodeParseInformation parseInformation )
    {
        // Starts with hasErrors false; only error-level node faults set it.
        final ComplexResult result = new ComplexResult();
        
        // Validate the content tree.
        final Map<ValidationSource, Collection<NodeFault>> contentFaults = this.contentParser.validateTree( this.contentModelRoot );
        
        // For each fault identified.
        for ( final Map.Entry<ValidationSource, Collection<NodeFault>> entry : contentFaults.entrySet() )
        {
            // Extract details from the source.
            final ContentNode sourceNode = entry.getKey().getNode();
            
            // Generate a message for each fault.
            for ( final NodeFault nodeFault : entry.getValue() )
            {
                // Begin building the message.
                final StringBuilder msg = new StringBuilder();
                
                // If the name is available, add to the string.
                final String sourceName = sourceNode.getName();
                // The name is optional; when present the message starts with it in single quotes.
                if ( sourceName != null )
                {
                    msg.append( '\'' ).append( sourceName ).append( '\'' );
                }
                
                // If the type is available, add to the string.
                final NodeType sourceType = sourceNode.getType() ;
                // The type is optional; with both present a message reads like "'name'[TYPE]
                // line: 12, <fault text>".
                if ( sourceType != null )
                {
                    msg.append( '[' ).append( sourceType ).append( ']' );
                }
                
                // Document the line number.
                msg.append( "  line: " ).append( parseInformation.getSourceLineNumber( sourceNode ) ).append( ", " + nodeFault.toString() );
                
                // Errors are recorded as validation faults.
                if ( nodeFault.isError() )
                {
                    // A single error-level fault marks the whole result as failed.
                    result.setHasErrors( true );
                    // Faults are attributed to the fixed component name, not to the node name.
                    result.addFault( new ValidationFault( COMPONENT_NAME, msg.toString() ) );
                }
                
                // Warnings are only logged.
                else
                {
                    // Warnings go only to the log and never reach the returned faults.
                    this.logger.warn( msg.toString() );
                }
            }
        }
        
        // Empty with hasErrors false when the tree has no faults.
        return result;
    }
    

    /**
     * Contains the result of a method call that may generate validation faults as well as a result.
     */
    private static class ComplexResult
    {
        /**
         * All validation faults that may have occurred during this operation.
         */
        private final List<ValidationFault> faults;
        
        /**
         * Indicates if the operation produced errors.
         */
        private boolean hasErrors;
        
        /**
         * No argument constructor.
         */
        public ComplexResult()
        {
            // Create the list to hold all validation faults.
            this.faults = new ArrayList<ValidationFault>();
        }
        
        /**
         * Consumes a validation fault.
         * @param validationFault The validation fault to consume
         */
        public void addFault( final ValidationFault validationFault )
        {
            // Adding a fault does not change hasErrors.
            this.faults.add( validationFault );
        }
        
        /**
         * Consumes all validation faults in the list.
         * @param validationFaults The validation faults to consume
         */
        public void addFaults( final List<ValidationFault> validationFaults )
        {
            // The given list is copied into this one; faults keep their order.
            this.faults.addAll( validationFaults );
        }
        
        /**
         * Returns all of the validation faults.
         * @return All of the validation faults
         */
        public List<ValidationFault> getFaults()
        {
            // The live list is returned, not a copy.
            return this.faults;
        }
        
        /**
         * Indicates if the operation was able to execute successfully.   
         * @return {@code true} if the operation did NOT execute successfully
         */
        public boolean hasErrors()
        {
            // False until setHasErrors(true) is called.
            return this.hasErrors;
        }
        
        /**
         * Updates the status of the operation.
         * @param hasErrors {@code true} if the operation did NOT execute successfully
         */
        public void setHasErrors( boolean hasErrors )
        {
            // Overwrites the previous flag rather than combining with it.
            this.hasErrors = hasErrors;
        }
    }
}
