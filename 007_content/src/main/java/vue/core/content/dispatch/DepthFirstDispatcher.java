/*
 * Walks a content node tree depth-first, calling the visitor's enter and leave around each node,
 * its attribute keys, then its children. Attribute values holding a node or node array are walked
 * as nested subtrees. A stack of nodes being visited tells attribute dispatch which node owns the
 * key.
 */
package vue.core.content.dispatch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import org.apache.log4j.Logger;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;

/**
 * Depth-first dispatcher.
 *
 */
public final class DepthFirstDispatcher implements ContentModelDispatcher {

    private static final Logger LOG = Logger.getLogger(DepthFirstDispatcher.class);
    /**
     * The top is the node whose attributes are being dispatched; it is pushed on entry and popped
     * on every exit.
     */
    private final Stack<ContentNode> nodeStack = new Stack<ContentNode>();

    /** {@inheritDoc} */
    public boolean dispatch(AttributeKey attribute, AttributeVisitor visitor) {
        if (visitor.enter(attribute)) {
            dispatchIfContentNode(attribute, visitor);
        }
        return visitor.leave(attribute);
    }

    /** {@inheritDoc} */
    public boolean dispatch(ContentNode node, AttributeVisitor visitor) {
        boolean proceed = false;
        nodeStack.push(node);

        // Visit node
        if (visitor.enter(node)) {

            // Visit attributes
            for (final AttributeKey key : node.getAttributeMap().keySet()) {
                dispatch(key, visitor);
            }

            // Visit children
            final ArrayList<ContentNode> children = new ArrayList<ContentNode>(node.getChildren());
            for (final ContentNode child : children) {
                if (!dispatch(child, visitor)) {
                    // A false from a child ends the walk at once: this node is popped, but its
                    // leave is never called.
                    nodeStack.pop();
                    return false;
                }
            }
        }

        // Leave node
        proceed = visitor.leave(node);

        nodeStack.pop();

        return proceed;
    }

    /**
     * Reads the value from the stack's top node, so a node dispatch must be in progress.
     */
    private void dispatchIfContentNode(AttributeKey key, AttributeVisitor visitor) {
        // Visit child if the attribute contains a node
        final Object attributeValue = nodeStack.peek().getAttribute(key);
        if (attributeValue instanceof ContentNode) {
            dispatch((ContentNode) attributeValue, visitor);

        } else if (attributeValue instanceof ContentNode[]) {
            // Stops at the first element whose dispatch returns false.
            for (final ContentNode node : ((ContentNode[]) attributeValue)) {
                if (!dispatch(node, visitor)) {
                    return;
                }
            }
        }
    }
}
