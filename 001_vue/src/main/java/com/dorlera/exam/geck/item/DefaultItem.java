/*
 * An item whose equality, hash and string form all come from its identity alone, so two items with
 * the same identity but different areas or metadata count as one in sets.
 */
package com.dorlera.exam.geck.item;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An item with its content areas and metadata; items of the same identity are equal.
 */
public final class DefaultItem implements Item {

    private final List<ContentArea> contentAreas;
    private final String identity;
    private final Map<String, String> metadata;

    public DefaultItem(final String identity, final List<ContentArea> contentAreas, final Map<String, String> metadata) {
        this.identity = identity;
        // Both are wrapped as unmodifiable views, so callers of the getters cannot change them,
        // though later changes to the list and map passed in still show through.
        this.contentAreas = Collections.unmodifiableList(contentAreas);
        this.metadata = Collections.unmodifiableMap(metadata);
    }

    @Override
    public List<ContentArea> getContentAreas() {
        return contentAreas;
    }

    @Override
    public String getIdentity() {
        return identity;
    }

    @Override
    public Map<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof DefaultItem && identity.equals(((DefaultItem) other).identity);
    }

    @Override
    public int hashCode() {
        return identity.hashCode();
    }

    @Override
    public String toString() {
        return identity;
    }
}
