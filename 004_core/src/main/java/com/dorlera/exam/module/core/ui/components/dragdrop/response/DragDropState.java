package com.dorlera.exam.module.core.ui.components.dragdrop.response;

import com.dorlera.exam.module.ComponentState;

/**
 * State of a drag-drop component: the token in each target, as
 * {@code <targetIdent>=<tokenIdent>} entries separated by '|', an empty token ident for an empty
 * target, e.g. {@code T1=A|T2=}.
 */
public final class DragDropState implements ComponentState<String>
{
    /**
     * The state string.
     */
    private final String state;

    /**
     * Constructor.
     * @param state the state string
     */
    public DragDropState( final String state )
    {
        this.state = state;
    }

    /** {@inheritDoc} */
    @Override
    public String getState()
    {
        return this.state;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals( final Object other )
    {
        return other instanceof DragDropState && this.state.equals( ( ( DragDropState )other ).state );
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode()
    {
        return this.state.hashCode();
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        return this.state;
    }
}
