package com.dorlera.exam.module.core.ui.components.dragdrop;

import java.awt.Rectangle;

/**
 * A token the candidate drags from its source into a target. Its base bounds are its home place
 * in its source.
 */
public final class Token extends VisualBlock
{
    private static final long serialVersionUID = 1L;

    private final String ident;
    private TokenSource originalTokenSource;
    private final int sequence;
    private TokenHolder tokenHolder;

    /**
     * Constructor.
     * @param ident ident of the token
     * @param sequence place of the token in its source's order
     * @param baseBounds home bounds in the source, at the base resolution
     */
    Token( final String ident, final int sequence, final Rectangle baseBounds )
    {
        super( baseBounds );
        this.ident = ident;
        this.sequence = sequence;
    }

    /**
     * @return ident of the token
     */
    public String getIdent()
    {
        return this.ident;
    }

    /**
     * @return the source the token comes from and goes back to
     */
    public TokenSource getOriginalTokenSource()
    {
        return this.originalTokenSource;
    }

    /**
     * @return place of the token in its source's order
     */
    int getSequence()
    {
        return this.sequence;
    }

    /**
     * @return the source or target holding the token, {@code null} while it is dragged
     */
    public TokenHolder getTokenHolder()
    {
        return this.tokenHolder;
    }

    void setOriginalTokenSource( final TokenSource originalTokenSource )
    {
        this.originalTokenSource = originalTokenSource;
    }

    void setTokenHolder( final TokenHolder tokenHolder )
    {
        this.tokenHolder = tokenHolder;
    }
}
