/*
 * Holds two values of independent types, set once at construction and read back through getLeft
 * and getRight.
 */
package com.dorlera.util;

/**
 * Two values held together.
 */
public class Pair<L, R> {

    /**
     * Final, so neither value can be replaced after construction; either one may be null.
     */
    private final L left;
    private final R right;

    public Pair(final L left, final R right) {
        this.left = left;
        this.right = right;
    }

    public L getLeft() {
        return this.left;
    }

    public R getRight() {
        return this.right;
    }
}
