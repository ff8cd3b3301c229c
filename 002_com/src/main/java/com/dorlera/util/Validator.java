package com.dorlera.util;

import java.util.Collection;

/**
 * Argument checks. Each check names the checked value in its message and throws an
 * {@link IllegalArgumentException} when the value does not pass.
 */
public final class Validator {

    private Validator() {
    }

    /**
     * @throws IllegalArgumentException if <code>value</code> is null
     */
    public static void notNull(final String name, final Object value) {
        if (value == null) {
            throw new IllegalArgumentException("Null: " + name);
        }
    }

    /**
     * @throws IllegalArgumentException if <code>value</code> is null or has no characters
     */
    public static void notEmpty(final String name, final String value) {
        notNull(name, value);
        if (value.length() == 0) {
            throw new IllegalArgumentException("Empty: " + name);
        }
    }

    /**
     * @throws IllegalArgumentException if <code>value</code> is null or has no elements
     */
    public static void notEmpty(final String name, final Collection<?> value) {
        notNull(name, value);
        if (value.isEmpty()) {
            throw new IllegalArgumentException("Empty: " + name);
        }
    }

    /**
     * @throws IllegalArgumentException if <code>value</code> is null or has no elements
     */
    public static void notEmpty(final String name, final Object[] value) {
        notNull(name, value);
        if (value.length == 0) {
            throw new IllegalArgumentException("Empty: " + name);
        }
    }

    /**
     * @throws IllegalArgumentException if <code>value</code> is less than zero
     */
    public static void notNegative(final String name, final long value) {
        if (value < 0) {
            throw new IllegalArgumentException("Negative: " + name + " = " + value);
        }
    }

    /**
     * @throws IllegalArgumentException if <code>value</code> is zero
     */
    public static void notZero(final String name, final double value) {
        if (value == 0) {
            throw new IllegalArgumentException("Zero: " + name);
        }
    }

    /**
     * @throws IllegalArgumentException if <code>actual</code> does not equal <code>expected</code>
     */
    public static void isEqual(final String name, final Object expected, final Object actual) {
        if (expected == null ? actual != null : !expected.equals(actual)) {
            throw new IllegalArgumentException("Not " + expected + ": " + name + " = " + actual);
        }
    }

    /**
     * @throws IllegalArgumentException if <code>actual</code> is null or not assignable to
     *         <code>expected</code>
     */
    public static void isAssignableFrom(final String name, final Class<?> expected, final Class<?> actual) {
        notNull(name, actual);
        if (!expected.isAssignableFrom(actual)) {
            throw new IllegalArgumentException(name + " must be a " + expected.getName() + " but is a "
                    + actual.getName());
        }
    }
}
