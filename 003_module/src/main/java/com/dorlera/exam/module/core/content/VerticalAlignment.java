package com.dorlera.exam.module.core.content;

/**
 * Vertical alignment of content within its cell.
 */
public enum VerticalAlignment
{
    /** Aligned to the top. */
    TOP,
    /** Centred. */
    MIDDLE,
    /** Aligned to the bottom. */
    BOTTOM;

    /**
     * Returns the alignment of the given name, ignoring case.
     * @param name "top", "middle" or "bottom"
     * @return the alignment
     */
    public static VerticalAlignment valueFromString( final String name )
    {
        return valueOf( name.trim().toUpperCase( java.util.Locale.US ) );
    }
}
