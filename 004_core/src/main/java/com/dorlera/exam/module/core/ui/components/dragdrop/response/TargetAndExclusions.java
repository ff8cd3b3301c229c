package com.dorlera.exam.module.core.ui.components.dragdrop.response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A target's ident and the idents of the tokens it does not take.
 */
public final class TargetAndExclusions
{
    /**
     * Idents of the tokens the target does not take.
     */
    private final List<String> tokenRestrictions = new ArrayList<String>();

    /**
     * Ident of the target.
     */
    private final String targetIdent;

    /**
     * Constructor.
     * @param targetIdent ident of the target
     */
    public TargetAndExclusions( final String targetIdent )
    {
        this.targetIdent = targetIdent;
    }

    /**
     * @param tokenIdent ident of a token the target does not take
     */
    public void addTokenRestriction( final String tokenIdent )
    {
        this.tokenRestrictions.add( tokenIdent );
    }

    /**
     * @return ident of the target
     */
    public String getTargetIdent()
    {
        return this.targetIdent;
    }

    /**
     * @return idents of the tokens the target does not take
     */
    public List<String> getTokenRestrictions()
    {
        return Collections.unmodifiableList( this.tokenRestrictions );
    }
}
