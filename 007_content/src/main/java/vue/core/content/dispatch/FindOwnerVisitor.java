package vue.core.content.dispatch;

import com.dorlera.util.Validator;

import java.util.Map;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;

/**
 * Finds the owner of a given target.
 */
public final class FindOwnerVisitor implements AttributeVisitor {

    /**
     * The object that we want to find the owner of.
     */
    private final Object target;

    /**
     * Object that owns the target, after the visit.
     */
    private ContentNode owner;

    /**
     * The key into the owner.
     */
    private AttributeKey ownerKey;

    /**
     * Constructor
     * 
     * @param target The thing we want the owner of.
     */
    public FindOwnerVisitor(Object target) {
        Validator.notNull("target", target);

        this.target = target;
    }

    /**
     * {@inheritDoc}
     */
    public boolean enter(ContentNode node) {
        Map<AttributeKey, Object> attributes = node.getAttributeMap();

        for (final AttributeKey key : attributes.keySet()) {
            Object value = node.getAttribute(key);

            if (value == null) {
                continue;
            }

            // Identity comparison, so an equal but distinct object is not a match; the first
            // matching key wins.
            if (value == this.target) {
                this.owner = node;
                this.ownerKey = key;
                return false;
            } else if (value.getClass().isArray()) {
                // if the attribute is an array
                final Object[] array = (Object[]) value;
                // The value is cast to Object[], so an array of primitives throws
                // ClassCastException.
                for (final Object element : array) {
                    if (element == this.target) {
                        this.owner = node;
                        this.ownerKey = key;
                        return false;
                    }
                }
            }
        }
        // True when nothing matched, so a dispatcher goes on into the node's attributes and
        // children.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean enter(AttributeKey attributeKey) {
        return true;
    }

    /**
     * Returns the owner we have found.
     * 
     * @return the owner we have found.
     */
    public ContentNode getOwner() {
        // Null when no owner was found.
        return this.owner;
    }

    /**
     * Returns the ownerKey we have found.
     * 
     * @return the ownerKey we have found.
     */
    public AttributeKey getOwnerKey() {
        return this.ownerKey;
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
