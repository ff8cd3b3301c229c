package vue.core.content.validation;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.NodeFault;

/**
 * Decides which attributes and children a node may have and checks their values. Every check
 * returns the faults it found, empty when the node passes.
 */
public interface NodeValidator {

    /**
     * Checks one attribute value that is set, or about to be set, on the node.
     */
    Collection<NodeFault> acceptAttribute(ContentNode node, AttributeKey key, Object value);

    /**
     * Checks one child of the parent.
     */
    Collection<NodeFault> acceptChild(ContentNode parent, ContentNode child);

    /**
     * Checks the node's content as a whole.
     */
    Collection<NodeFault> acceptContent(ContentNode node);

    /**
     * Describes, for people, the rules this validator enforces.
     */
    Collection<ValidationDescription> getValidationDescriptions();

    /**
     * Returns the values (for node-valued keys, the node types) that the key is restricted to;
     * empty when the key is not restricted.
     */
    Collection<?> getValueRestrictions(AttributeKey key);

    boolean isAttributeAllowed(AttributeKey key);

    boolean isChildAllowed(ContentNode parent, ContentNode child);

    /**
     * A rule enforced by a validator, in words, with the attribute keys it concerns.
     */
    final class ValidationDescription {

        private final String description;
        private final Collection<AttributeKey> relatedKeys;

        public ValidationDescription(final String description, final AttributeKey... relatedKeys) {
            this(description, Arrays.asList(relatedKeys));
        }

        public ValidationDescription(final String description, final Collection<AttributeKey> relatedKeys) {
            Validator.notNull("description", description);
            Validator.notNull("relatedKeys", relatedKeys);
            this.description = description;
            this.relatedKeys = Collections.unmodifiableCollection(new ArrayList<AttributeKey>(relatedKeys));
        }

        public String getDescription() {
            return description;
        }

        /** The keys this rule concerns; empty for rules on children. */
        public Collection<AttributeKey> getRelatedKeys() {
            return relatedKeys;
        }

        @Override
        public String toString() {
            return description;
        }
    }
}
