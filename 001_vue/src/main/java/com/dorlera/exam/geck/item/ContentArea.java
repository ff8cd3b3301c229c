/*
 * A value type for a content area: two areas are equal exactly when their names are equal, so
 * constraints can match an item's areas by list containment.
 */
package com.dorlera.exam.geck.item;

/**
 * A content area an item covers, by name.
 */
public final class ContentArea {

    private final String name;

    public ContentArea(final String name) {
        this.name = name;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof ContentArea && name.equals(((ContentArea) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
