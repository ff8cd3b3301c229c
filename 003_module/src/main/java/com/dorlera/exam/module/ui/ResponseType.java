package com.dorlera.exam.module.ui;

/**
 * The kind of value a response holds.
 */
public enum ResponseType
{
    /** Free text. */
    STRING,
    /** The identifier of a choice. */
    LOGICAL_IDENTIFIER,
    /** A whole number. */
    INTEGER,
    /** A decimal number. */
    DECIMAL
}
