package vue.core.content.dispatch;

import org.w3c.dom.Node;

/**
 * Depth-first dispatcher over a DOM tree. A node's children are visited only when entering the
 * node returns true.
 */
public final class DepthFirstXMLNodeDispatcher implements Dispatcher<Node, Visitor<Node>> {

    /** {@inheritDoc} */
    public boolean dispatch(Node node, Visitor<Node> visitor) {
        if (visitor.enter(node)) {
            // The next sibling is taken before the child is visited, so a visitor may remove the
            // child it is given.
            Node child = node.getFirstChild();
            while (child != null) {
                final Node next = child.getNextSibling();
                if (!dispatch(child, visitor)) {
                    return false;
                }
                child = next;
            }
        }
        return visitor.leave(node);
    }
}
