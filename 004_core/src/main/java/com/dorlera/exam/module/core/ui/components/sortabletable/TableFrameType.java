package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.util.Locale;

/**
 * Which sides of the table's outer frame are drawn, as the HTML {@code frame} attribute.
 */
public enum TableFrameType
{
    /** No side. */
    VOID( false, false, false, false ),
    /** Top side only. */
    ABOVE( true, false, false, false ),
    /** Bottom side only. */
    BELOW( false, false, true, false ),
    /** Top and bottom. */
    HSIDES( true, false, true, false ),
    /** Left side only. */
    LHS( false, true, false, false ),
    /** Right side only. */
    RHS( false, false, false, true ),
    /** Left and right. */
    VSIDES( false, true, false, true ),
    /** All four sides. */
    BOX( true, true, true, true ),
    /** All four sides. */
    BORDER( true, true, true, true );

    private final boolean top;
    private final boolean left;
    private final boolean bottom;
    private final boolean right;

    TableFrameType( final boolean top, final boolean left, final boolean bottom, final boolean right )
    {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public boolean isTop()
    {
        return this.top;
    }

    public boolean isLeft()
    {
        return this.left;
    }

    public boolean isBottom()
    {
        return this.bottom;
    }

    public boolean isRight()
    {
        return this.right;
    }

    /**
     * @param name the attribute value, ignoring case
     * @return the frame type
     */
    public static TableFrameType valueFromString( final String name )
    {
        return valueOf( name.trim().toUpperCase( Locale.US ) );
    }
}
