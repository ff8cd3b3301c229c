package com.dorlera.exam.module.core.ui.components.dragdrop;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The place tokens start in and go back to. With shifting enabled the tokens left close up in
 * their order, taking the first home places; otherwise each token lies at its own home place.
 */
public final class TokenSource extends TokenHolder
{
    private static final long serialVersionUID = 1L;

    /**
     * Orders tokens by sequence.
     */
    private static final Comparator<Token> BY_SEQUENCE = new Comparator<Token>()
    {
        public int compare( final Token t1, final Token t2 )
        {
            return t1.getSequence() - t2.getSequence();
        }
    };

    /**
     * The tokens that start here, in sequence.
     */
    private final List<Token> ownTokens = new ArrayList<Token>();

    private final boolean shiftingEnabled;

    /**
     * Constructor.
     * @param baseBounds bounds at the base resolution
     * @param shiftingEnabled whether the tokens left close up
     */
    TokenSource( final Rectangle baseBounds, final boolean shiftingEnabled )
    {
        super( baseBounds );
        this.shiftingEnabled = shiftingEnabled;
    }

    /**
     * Adds a token that starts here.
     * @param token the token
     */
    void addOwnToken( final Token token )
    {
        this.ownTokens.add( token );
        Collections.sort( this.ownTokens, BY_SEQUENCE );
        token.setOriginalTokenSource( this );
        this.addToken( token, token.getBaseBounds().x, token.getBaseBounds().y );
    }

    /** {@inheritDoc} */
    @Override
    public void dropToken( final Token token )
    {
        this.addToken( token, token.getBaseBounds().x, token.getBaseBounds().y );
        this.shiftTokens();
    }

    /**
     * @return {@code true} if the whole source is in view
     */
    public boolean isViewedCompletely()
    {
        final Rectangle visible = this.getVisibleRect();
        return visible.width >= this.getWidth() && visible.height >= this.getHeight();
    }

    /** {@inheritDoc} */
    @Override
    public void shiftTokens()
    {
        final List<Token> held = new ArrayList<Token>( this.getHeldTokens() );
        Collections.sort( held, BY_SEQUENCE );
        for ( int i = 0; i < held.size(); i++ )
        {
            final Rectangle home = ( this.shiftingEnabled ? this.ownTokens.get( i ) : held.get( i ) ).getBaseBounds();
            this.placeToken( held.get( i ), home.x, home.y );
        }
    }
}
