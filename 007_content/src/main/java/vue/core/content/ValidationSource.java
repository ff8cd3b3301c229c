package vue.core.content;

import com.dorlera.util.Validator;

/** Provides context about the source of a validation fault.
 * This class is intended as a key within an set or map implementation.
 */
public final class ValidationSource {

    /** The node that participated in the validation test.
     * Must not be null.
     * The children of this Node may have also participated in the test if
     * the associated "NodeValidator" accomplished it's operation recursively.
     * If the source of the fault is a child of this node, then the
     * "invalidDescendants" of the associated "NodeFault" should have an entry for it.
     */
    private final ContentNode node;

    /** Documents an instance of a condition that prevents this node
     * from being allowed.
     * @param node must be non-null
     */
    public ValidationSource(final ContentNode node) {
        super();

        Validator.notNull("node", node);
        this.node = node;
    }

    /** Two sources are equal when their nodes have the same id. */
    @Override
    public boolean equals(Object obj) {
        // This is also false for null.
        if (!(obj instanceof ValidationSource)) {
            return false;
        }
        ValidationSource other = (ValidationSource) obj;
        // Equality rests on the node id alone, and ids are unique only within one session.
        if (node.getId() != other.node.getId()) {
            return false;
        }

        return true;
    }

    public ContentNode getNode() {
        return node;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // The hash uses only the id, matching equals. For example, id 5 gives 37 * 17 + 5 = 634.
        result = 37 * result + node.getId();
        return result;
    }

    @Override
    public String toString() {
        return super.toString() + '[' + node.getType() + '(' + node.getId() + ")]";
    }
}
