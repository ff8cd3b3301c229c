package vue.core.content.validation.context;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.NodeFault;
import vue.core.content.NodeType;
import vue.core.content.ValidationSource;
import vue.core.content.dispatch.AttributeVisitor;
import vue.core.content.dispatch.DepthFirstDispatcher;

/**
 * Validates a whole content tree with the validators of each node's type. This is the
 * "validationContext" bean of a content model service configuration.
 */
public class ValidationContext {

    /**
     * Visits every node of the tree, including nodes held as attribute values, and asks its type
     * about the node's content, each of its attributes and each of its children. Only nodes with
     * faults appear in the result, in visiting order.
     */
    public Map<ValidationSource, Collection<NodeFault>> validateTree(final ContentNode rootNode) {
        Validator.notNull("rootNode", rootNode);
        final Map<ValidationSource, Collection<NodeFault>> result = new LinkedHashMap<>();

        new DepthFirstDispatcher().dispatch(rootNode, new AttributeVisitor() {

            public boolean enter(final ContentNode node) {
                final NodeType type = node.getType();
                final Collection<NodeFault> faults = new ArrayList<>(type.acceptContent(node));
                for (Map.Entry<AttributeKey, Object> entry : node.getAttributeMap().entrySet()) {
                    faults.addAll(type.acceptAttribute(node, entry.getKey(), entry.getValue()));
                }
                for (ContentNode child : node.getChildren()) {
                    faults.addAll(type.acceptChild(node, child));
                }
                if (!faults.isEmpty()) {
                    result.put(new ValidationSource(node), faults);
                }
                return true;
            }

            public boolean leave(final ContentNode node) {
                return true;
            }

            public boolean enter(final AttributeKey attribute) {
                return true;
            }

            public boolean leave(final AttributeKey attribute) {
                return true;
            }
        });
        return result;
    }
}
