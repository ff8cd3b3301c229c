package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.util.Locale;

/**
 * Which rules are drawn between the cells, as the HTML {@code rules} attribute.
 */
public enum TableRuleType
{
    /** No rules. */
    NONE,
    /** Rules between column groups only. */
    GROUPS,
    /** Rules between rows. */
    ROWS,
    /** Rules between columns. */
    COLS,
    /** Rules between rows and columns. */
    ALL;

    /**
     * @param name the attribute value, ignoring case
     * @return the rule type
     */
    public static TableRuleType valueFromString( final String name )
    {
        return valueOf( name.trim().toUpperCase( Locale.US ) );
    }
}
