package vue.core.content.dispatch;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.NodeType;

/**
 * Finds the nodes matching a given type.
 */
public final class FindNodesOfTypeVisitor implements AttributeVisitor {

    /**
     * Holds the nodes we have found.
     */
    private final List<ContentNode> nodesOfType = new ArrayList<ContentNode>();

    /**
     * Types we are interested in.
     */
    private final Collection<NodeType> types;

    /**
     * Constructor
     * 
     * @param types The types to look for.
     */
    public FindNodesOfTypeVisitor(final Collection<NodeType> types) {
        // Not checked for null; a null collection fails at the first enter.
        this.types = types;
    }

    /**
     * Constructor
     * 
     * @param type The type to look for.
     */
    public FindNodesOfTypeVisitor(final NodeType type) {
        Validator.notNull("type", type);
        // Single-element list holding the one type.
        this.types = Arrays.asList(type);
    }

    /**
     * {@inheritDoc}
     */
    public boolean enter(ContentNode node) {

        NodeType type = node.getType();

        if (types.contains(type)) {
            // Kept in visit order; a node entered twice is listed twice.
            nodesOfType.add(node);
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
     * Returns all nodes of the given type
     * 
     * @return all nodes of the given type
     */
    public Collection<ContentNode> getNodesOfType() {
        // Read-only view backed by the list, so it reflects nodes added after this call.
        return Collections.<ContentNode> unmodifiableCollection(this.nodesOfType);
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
