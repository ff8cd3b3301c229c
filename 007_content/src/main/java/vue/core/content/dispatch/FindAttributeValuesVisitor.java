package vue.core.content.dispatch;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;

/**
 * Finds all values of a given key, even if there may be duplicates.
 */
public final class FindAttributeValuesVisitor implements AttributeVisitor {

    /**
     * Holds the values.
     */
    private final List<Object> values = new ArrayList<Object>();

    /**
     * Key to look for.
     */
    private final AttributeKey key;

    /**
     * Constructor
     * 
     * @param key possibly duplicate values of this key will be searched.
     */
    public FindAttributeValuesVisitor(AttributeKey key) {
        Validator.notNull("key", key);

        this.key = key;
    }

    /**
     * {@inheritDoc}
     */
    public boolean enter(ContentNode node) {

        // Runs for every node entered, including nodes reached through attribute values; null
        // values are skipped and equal values are all kept.
        Object value = node.getAttribute(this.key);

        if (value != null) {
            values.add(value);
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean enter(AttributeKey attributeKey) {
        return true;
    }

    /**
     * Returns all values found.
     * 
     * @return all values found.
     */
    public Collection<Object> getValues() {
        // Read-only view backed by the list, so it reflects values added after this call.
        return Collections.<Object> unmodifiableCollection(this.values);
    }

    /**
     * {@inheritDoc}
     */
    public boolean leave(ContentNode node) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean leave(AttributeKey attributeKey) {
        return true;
    }
}
