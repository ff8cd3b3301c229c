package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.exam.module.core.ui.components.dragdrop.response.ResponseCommunicator;

import java.awt.Rectangle;
import java.util.Collection;

/**
 * A place the candidate drops one token into; the token's ident is the target's response. A token
 * dropped on a full target sends the token there back to its source. Tokens whose ident the target
 * restricts are not taken.
 */
public final class Target extends TokenHolder
{
    private static final long serialVersionUID = 1L;

    private final String ident;
    private final boolean responseRequired;
    private final ResponseCommunicator responseCommunicator;
    private final Collection<String> tokenRestrictions;

    /**
     * Constructor.
     * @param ident ident of the target, the response's ident
     * @param baseBounds bounds at the base resolution
     * @param responseRequired whether a token must be dropped here
     * @param tokenRestrictions idents of the tokens not taken
     * @param responseCommunicator told of every change
     */
    Target( final String ident, final Rectangle baseBounds, final boolean responseRequired,
        final Collection<String> tokenRestrictions, final ResponseCommunicator responseCommunicator )
    {
        super( baseBounds );
        this.ident = ident;
        this.responseRequired = responseRequired;
        this.tokenRestrictions = tokenRestrictions;
        this.responseCommunicator = responseCommunicator;
    }

    /**
     * @param token a token
     * @return whether the target takes the token
     */
    public boolean accepts( final Token token )
    {
        return !this.tokenRestrictions.contains( token.getIdent() );
    }

    /** {@inheritDoc} */
    @Override
    public void dropToken( final Token token )
    {
        if ( !this.accepts( token ) )
        {
            throw new IllegalArgumentException( "Target " + this.ident + " does not take token " + token.getIdent() );
        }
        for ( final Token held : this.getHeldTokens().toArray( new Token[ 0 ] ) )
        {
            super.pickupToken( held );
            held.getOriginalTokenSource().dropToken( held );
        }
        this.addToken( token, 0, 0 );
        this.shiftTokens();
        this.responseCommunicator.responseChanged( this );
    }

    /**
     * @return ident of the target
     */
    public String getIdent()
    {
        return this.ident;
    }

    /**
     * @return ident of the token in the target, empty if there is none
     */
    public String getValue()
    {
        return this.getHeldTokens().isEmpty() ? "" : this.getHeldTokens().get( 0 ).getIdent();
    }

    /**
     * @return whether a token must be dropped here
     */
    public boolean isResponseRequired()
    {
        return this.responseRequired;
    }

    /** {@inheritDoc} */
    @Override
    public Token pickupToken( final Token token )
    {
        super.pickupToken( token );
        this.responseCommunicator.responseChanged( this );
        return token;
    }

    /**
     * Centres the token in the target.
     */
    @Override
    public void shiftTokens()
    {
        for ( final Token token : this.getHeldTokens() )
        {
            final Rectangle base = token.getBaseBounds();
            this.placeToken( token, Math.max( 0, ( this.getBaseBounds().width - base.width ) / 2 ),
                Math.max( 0, ( this.getBaseBounds().height - base.height ) / 2 ) );
        }
    }
}
