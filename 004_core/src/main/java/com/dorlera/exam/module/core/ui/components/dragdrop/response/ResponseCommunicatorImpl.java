/*
 * Keeps one response per target, each reading its value live from its target. When a target
 * reports a change, the listener gets that target's response and then the whole state string.
 * Nothing is reported while state is being restored or while no listener is set.
 * buildResponsesFromIdents builds detached, always-empty responses and keeps none of them.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop.response;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.core.ui.components.dragdrop.Target;
import com.dorlera.exam.module.core.ui.components.dragdrop.Token;
import com.dorlera.exam.module.services.LoggingService;
import com.dorlera.exam.module.ui.ResponseComponentListener;
import com.dorlera.exam.module.ui.ResponseDescriptor;
import com.dorlera.exam.module.ui.ResponseStatus;
import com.dorlera.exam.module.ui.ResponseType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@link ResponseCommunicator} reporting each change of a target to the listener as the target's
 * response followed by the component's state.
 */
public final class ResponseCommunicatorImpl implements ResponseCommunicator
{
    /**
     * Type under which the responses are reported.
     */
    private static final String REPORTED_TYPE = "identifier";

    /**
     * Stays null until the host sets it, and changes made before then are dropped.
     */
    private ResponseComponentListener listener;
    private final LoggingService logger;
    /**
     * Only buildResponsesFromComponents fills this list, and each call replaces it. Its order
     * fixes the entry order of the state string.
     */
    private final List<TargetResponse> responses = new ArrayList<TargetResponse>();
    private boolean restoringState;

    /**
     * Constructor.
     * @param logger logging service
     */
    public ResponseCommunicatorImpl( final LoggingService logger )
    {
        this.logger = logger;
    }

    /** {@inheritDoc} */
    @Override
    public List<ResponseDescriptor> buildResponsesFromComponents( final List<Target> targets, final List<Token> tokens )
    {
        // The list is cleared first so that a rebuild does not report each target twice.
        this.responses.clear();
        for ( final Target target : targets )
        {
            // The choices are the tokens this target accepts, in the order the tokens are given.
            final List<String> choices = new ArrayList<String>();
            for ( final Token token : tokens )
            {
                if ( target.accepts( token ) )
                {
                    choices.add( token.getIdent() );
                }
            }
            this.responses.add( new TargetResponse( target.getIdent(), choices, target.isResponseRequired(), target ) );
        }
        // A copy is returned, so callers cannot change the kept list.
        return new ArrayList<ResponseDescriptor>( this.responses );
    }

    /** {@inheritDoc} */
    @Override
    public List<ResponseDescriptor> buildResponsesFromIdents( final List<TargetAndExclusions> targets,
        final List<String> tokenIdents )
    {
        final List<ResponseDescriptor> result = new ArrayList<ResponseDescriptor>();
        for ( final TargetAndExclusions target : targets )
        {
            // For example, tokens A, B and C with B restricted give the choices A and C. These
            // responses are always required and have no target, so their value is empty.
            final List<String> choices = new ArrayList<String>( tokenIdents );
            choices.removeAll( target.getTokenRestrictions() );
            result.add( new TargetResponse( target.getTargetIdent(), choices, true, null ) );
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public ComponentState<String> getCurrentState()
    {
        // For example, T1 holding A and T2 empty give "T1=A|T2=". No responses give an empty
        // string.
        final StringBuilder state = new StringBuilder();
        for ( final TargetResponse response : this.responses )
        {
            if ( state.length() > 0 )
            {
                state.append( '|' );
            }
            state.append( response.getIdent() ).append( '=' ).append( response.getValue() );
        }
        return new DragDropState( state.toString() );
    }

    /** {@inheritDoc} */
    @Override
    public void responseChanged( final Target target )
    {
        // While restoring, both the response and the state reports are skipped.
        if ( this.restoringState || this.listener == null )
        {
            return;
        }
        for ( final TargetResponse response : this.responses )
        {
            // Targets are matched by identity, and only responses built from components hold a
            // target.
            if ( response.target == target )
            {
                this.logger.debug( "Response " + response.getIdent() + " = " + response.getValue() );
                this.listener.responseChanged( response );
            }
        }
        // The state is sent even when no kept response belongs to the target.
        this.listener.stateChanged( this.getCurrentState() );
    }

    /** {@inheritDoc} */
    @Override
    public void setResponseComponentListener( final ResponseComponentListener listener )
    {
        this.listener = listener;
    }

    /** {@inheritDoc} */
    @Override
    public void setRestoringState( final boolean restoringState )
    {
        this.restoringState = restoringState;
    }

    /**
     * The response of one target: at most one token ident, read from the target while there is one.
     */
    private static final class TargetResponse implements ResponseDescriptor
    {
        private final List<String> allChoices;
        private final String ident;
        private final boolean required;
        private final Target target;

        TargetResponse( final String ident, final List<String> allChoices, final boolean required, final Target target )
        {
            this.ident = ident;
            // The unmodifiable wrapper guards against changes by callers. Both build methods pass
            // lists they have just made.
            this.allChoices = Collections.unmodifiableList( allChoices );
            this.required = required;
            this.target = target;
        }

        @Override
        public List<String> getAllChoices()
        {
            return this.allChoices;
        }

        @Override
        public String getIdent()
        {
            return this.ident;
        }

        @Override
        public int getMaxChoices()
        {
            return 1;
        }

        @Override
        public int getMinChoices()
        {
            // A required target needs exactly one token, and an optional one needs none or one.
            return this.required ? 1 : 0;
        }

        @Override
        public String getReportedType()
        {
            return REPORTED_TYPE;
        }

        @Override
        public ResponseStatus getStatus()
        {
            // An empty value means incomplete, so detached responses are always incomplete.
            return this.getValue().length() == 0 ? ResponseStatus.INCOMPLETE : ResponseStatus.COMPLETE;
        }

        @Override
        public ResponseType getType()
        {
            return ResponseType.LOGICAL_IDENTIFIER;
        }

        @Override
        public String getValue()
        {
            // A response without a target reads as empty.
            return this.target == null ? "" : this.target.getValue();
        }
    }
}
