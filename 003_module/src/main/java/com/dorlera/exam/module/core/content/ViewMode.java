package com.dorlera.exam.module.core.content;

import java.util.Locale;

/**
 * Who is viewing a component.
 */
public enum ViewMode
{
    /** The candidate view. */
    CANDIDATE,
    /** The reviewer view. */
    REVIEWER,
    /** The author view. */
    AUTHOR;

    /**
     * Returns the view mode of the given name, ignoring case.
     * @param name "candidate", "reviewer" or "author"
     * @return the view mode
     */
    public static ViewMode valueFromString( final String name )
    {
        return valueOf( name.trim().toUpperCase( Locale.US ) );
    }
}
