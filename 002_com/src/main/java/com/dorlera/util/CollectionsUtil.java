package com.dorlera.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Collection helpers.
 */
public final class CollectionsUtil {

    private CollectionsUtil() {
    }

    /**
     * Returns an iterator over the remaining elements of <code>enumeration</code>.
     */
    public static <T> Iterator<T> asIterator(final Enumeration<T> enumeration) {
        return enumeration.asIterator();
    }
}
