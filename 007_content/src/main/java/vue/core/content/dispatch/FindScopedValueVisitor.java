package vue.core.content.dispatch;

import com.dorlera.util.Pair;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.NodeType;

/**
 * Collects the values of the given (type, key) pairs, but only for nodes within the scope defined by the scope
 * criteria.
 */
public final class FindScopedValueVisitor implements AttributeVisitor {

    /**
     * Will evaluate true if the given node is the top of the scope.
     */
    public static class NodeScopeCriteria {

        /**
         * Key for scope.
         */
        private AttributeKey key;

        /**
         * Type for scope.
         */
        private NodeType type;

        /**
         * Value for scope.
         */
        private Object value;

        /**
         * Constructor
         * 
         * @param type Node type scope.
         * @param key The key of the type for scope.
         * @param value THe value of this key for scope.
         */
        public NodeScopeCriteria(NodeType type, AttributeKey key, Object value) {
            // At least one of type and key is required; value may be null.
            if (type == null && key == null) {
                throw new IllegalArgumentException("Either key or node type must not be null");
            }

            this.type = type;
            this.key = key;
            this.value = value;
        }

        /**
         * Will return true if the given node is the top of the scope.
         * 
         * @param node The node to test if it is the top of this scope.
         * 
         * @return true if the given node is the top of the scope.
         */
        boolean evaluate(ContentNode node) {
            // A node matches when its type equals type, if set, and, if key is set, the key is
            // allowed for its type and its value equals value.
            boolean result = true;

            if (this.type != null && !node.getType().equals(this.type)) {
                // provided node type does not match the scope type
                result = false;
            } else if (this.key != null) {
                if (!node.getType().isAttributeAllowed(this.key)) {
                    result = false;
                } else {
                    // get the current value at the specified key
                    Object curValue = node.getAttribute(this.key);

                    // if the current value at the provided key for the
                    // provided node does not match the specified
                    // value for scope
                    if (curValue != null && !curValue.equals(this.value)) {
                        result = false;
                    }

                    // if the current value is null but the provided value is not
                    if (curValue == null && this.value != null) {
                        // A null value matches only an absent or null attribute; both null counts
                        // as a match.
                        return false;
                    }
                }
            }

            return result;
        }
    }

    /**
     * The list of type key pairs to look for.
     */
    private final List<Pair<NodeType, AttributeKey>> typeKeyPairs;

    /**
     * Whether we are currently in scope.
     */
    private boolean inScope;

    /**
     * The scope criteria.
     */
    private final NodeScopeCriteria scopeCriteria;

    /**
     * The node that opened the current scope.
     */
    private ContentNode scopeRoot;

    /**
     * The values we have found.
     */
    private final List<Object> values = new ArrayList<Object>();

    /**
     * Constructor
     * 
     * @param scopeCriteria The scope criteria to use for this search.
     * @param typeKeyPairs contains the pairs we are looking for.
     */
    public FindScopedValueVisitor(NodeScopeCriteria scopeCriteria, List<Pair<NodeType, AttributeKey>> typeKeyPairs) {
        Validator.notNull("typeKeyPairs", typeKeyPairs);

        this.scopeCriteria = scopeCriteria;
        // Kept by reference, so later changes to the caller's list affect this visitor.
        this.typeKeyPairs = typeKeyPairs;

        // Without criteria every node is in scope.
        this.inScope = scopeCriteria == null;
    }

    /**
     * {@inheritDoc}
     */
    public boolean enter(ContentNode node) {
        // if we haven't found the scope root yet...
        if (this.scopeCriteria != null && !this.inScope) {
            // Only evaluated while out of scope, so the first matching node opens the scope.
            if (this.scopeCriteria.evaluate(node)) {
                this.inScope = true;
                this.scopeRoot = node;
            }
        }

        // if we are now "inScope" (because we might have just now found the scope
        // root)...
        if (this.inScope) {
            for (Pair<NodeType, AttributeKey> pair : this.typeKeyPairs) {
                // Several pairs for the same type each add their value, in pair order.
                if (pair.getLeft().equals(node.getType())) {
                    Object value = node.getAttribute(pair.getRight());

                    if (value != null) {
                        values.add(value);
                    }
                }
            }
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
        return Collections.<Object> unmodifiableCollection(this.values);
    }

    /**
     * {@inheritDoc}
     */
    public boolean leave(ContentNode node) {
        // if the scope root was provided and we are currently "inScope" and we
        // are about to leave the scope root...
        if (this.scopeCriteria != null && this.inScope && node == this.scopeRoot) {
            this.inScope = false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean leave(AttributeKey attributeKey) {
        return true;
    }
}
