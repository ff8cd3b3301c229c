/*
 * Maps each time adjustment kind to a short code and back: toString gives the code, and fromString
 * turns a code into its constant, so fromString(x.toString()) returns x.
 */
package com.dorlera.exam.xfile;

import java.util.NoSuchElementException;

public enum TimeAdjustmentType
{
    DURATION("d"),
    DURATION_POOL("dp"),
    ELAPSED_TIME("e");
    
    private final String identifier;
    TimeAdjustmentType(String identifier)
    {
        this.identifier = identifier;
    }
    
    public static TimeAdjustmentType fromString(String identifier)
    {
        for (TimeAdjustmentType value: values())
        {
            // Case is ignored, so "DP" gives DURATION_POOL; an unknown code or null matches
            // nothing and throws NoSuchElementException.
            if (value.identifier.equalsIgnoreCase(identifier))
                return value;
        }
        throw new NoSuchElementException(identifier);
    }
    
    public String toString()
    {
        return identifier;
    }
}
