package com.dorlera.util;

import java.text.DateFormat;
import java.text.ParseException;

/**
 * A point in time, to the millisecond, that is created from and written through a
 * {@link DateFormat}.
 */
public class Date extends java.util.Date {

    private static final long serialVersionUID = 1L;

    public Date(final long time) {
        super(time);
    }

    /**
     * Creates a copy of <code>date</code>.
     */
    public Date(final Date date) {
        super(date.getTime());
    }

    /**
     * Returns the current time.
     */
    public static Date now() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * Parses <code>text</code> with <code>format</code>.
     */
    public static Date parse(final String text, final DateFormat format) throws ParseException {
        return new Date(format.parse(text).getTime());
    }

    /**
     * Writes this time with <code>format</code>.
     */
    public String format(final DateFormat format) {
        return format.format(this);
    }
}
