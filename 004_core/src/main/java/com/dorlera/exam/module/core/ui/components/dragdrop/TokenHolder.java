package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A place tokens lie in: a token source or a target.
 */
public abstract class TokenHolder extends VisualBlock
{
    private static final long serialVersionUID = 1L;

    /**
     * The tokens held, in the order they came.
     */
    private final List<Token> tokens = new ArrayList<Token>();

    /**
     * The scale of the tokens' places.
     */
    private RuntimeConfiguration runtimeConfiguration;

    /**
     * Constructor.
     * @param baseBounds bounds at the base resolution
     */
    TokenHolder( final Rectangle baseBounds )
    {
        super( baseBounds );
    }

    /**
     * Puts a token here.
     * @param token the token
     */
    public abstract void dropToken( Token token );

    /**
     * Takes a token away.
     * @param token the token
     * @return the token
     */
    public Token pickupToken( final Token token )
    {
        this.tokens.remove( token );
        this.remove( token );
        token.setTokenHolder( null );
        this.repaint();
        return token;
    }

    /**
     * Lays the held tokens out again after one has been taken away.
     */
    public abstract void shiftTokens();

    /**
     * Adds a token at the given place, scaled.
     * @param token the token
     * @param x left at the base resolution
     * @param y top at the base resolution
     */
    void addToken( final Token token, final int x, final int y )
    {
        if ( !this.tokens.contains( token ) )
        {
            this.tokens.add( token );
        }
        this.add( token );
        token.setTokenHolder( this );
        this.placeToken( token, x, y );
    }

    /**
     * Moves a held token, scaled.
     */
    void placeToken( final Token token, final int x, final int y )
    {
        final Rectangle base = token.getBaseBounds();
        final RuntimeConfiguration configuration = this.runtimeConfiguration;
        if ( configuration == null )
        {
            token.setBounds( x, y, base.width, base.height );
        }
        else
        {
            token.setBounds( configuration.scale( x ), configuration.scale( y ), configuration.scale( base.width ),
                configuration.scale( base.height ) );
        }
        this.repaint();
    }

    /**
     * @return the tokens held
     */
    List<Token> getHeldTokens()
    {
        return this.tokens;
    }

    /** {@inheritDoc} */
    @Override
    void scale( final RuntimeConfiguration configuration )
    {
        super.scale( configuration );
        this.runtimeConfiguration = configuration;
        this.shiftTokens();
    }
}
