package vue.core.content.dispatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.NodeType;

/**
 * Guarantees attribute uniqueness for string attributes in the context of a node subtree.
 */
public final class UniqueStringValueVisitor implements AttributeVisitor {

    /** Dispatcher used to dispatch visitors. */
    private final static DepthFirstDispatcher DISPATCHER = new DepthFirstDispatcher();

    /**
     * The uniqueness key to investigate.
     */
    private final AttributeKey key;

    /**
     * Map of the names of all nodes that are checked, and a ref to the node.
     */
    private final Map<String, ContentNode> names = new HashMap<String, ContentNode>();

    /**
     * All nodes that are checked, in the order they are left, including nodes sharing a value.
     */
    private final Collection<ContentNode> nodes = new ArrayList<ContentNode>();

    /**
     * Constructor
     * 
     * @param key the key to make sure has a unique value
     */
    public UniqueStringValueVisitor(AttributeKey key) {
        this.key = key;
    }

    /** {@inheritDoc} */
    public boolean enter(AttributeKey attributeKey) {
        return true;
    }

    /** {@inheritDoc} */
    public boolean enter(ContentNode node) {
        return true;
    }

    /** @return Returns the names of all nodes that are checked. */
    public Map<String, ContentNode> getNames() {
        return this.names;
    }

    /** {@inheritDoc} */
    public boolean leave(ContentNode node) {
        if (node.getType().isAttributeAllowed(this.key)) {
            // Recorded after the subtree. The value must be a String or null. Nodes sharing a
            // value overwrite each other, so only the last one left is kept, and nodes without a
            // value all go under the null key.
            this.names.put((String) node.getAttribute(this.key), node);
            this.nodes.add(node);
        }

        return true;
    }

    /** {@inheritDoc} */
    public boolean leave(AttributeKey attributeKey) {
        return true;
    }

    /**
     * Makes sure the given attibute has a unique value in the givent context.
     * 
     * @param rootNode the root node to inspect uniqueness in
     * @param types the list of Types to check and set
     * @param contentNode the node whose values are made unique relative to the values under <code>rootNode</code>
     * @param key the key specifying the name given to a content node
     * @param copyIndexDelimiter String placed between the attribute value and an index when it is not unique
     * @param dispatchSubTree whether the nodes below <code>contentNode</code> are renamed as well, instead of
     *        only <code>contentNode</code> itself
     */
    public static void setUniqueValues(ContentNode rootNode, Collection<? extends NodeType> types,
                                       final ContentNode contentNode, AttributeKey key,
                                       String copyIndexDelimiter, boolean dispatchSubTree) {

        final UniqueStringValueVisitor itemNameVisitor = new UniqueStringValueVisitor(key);
        final UniqueStringValueVisitor copiedNameVisitor = new UniqueStringValueVisitor(key);

        // dispatch the root node to find out the names already in use
        DISPATCHER.dispatch(rootNode, itemNameVisitor);

        // also dispatch the node to be pasted, this yields the names of the checked nodes
        // gathered in this visitors names map, these names should be retrieved relative to the names in
        // <code>itemNameVisitor</code>'s map of names
        DISPATCHER.dispatch(contentNode, copiedNameVisitor);

        // A copy, so names assigned below can be reserved without changing the visitor's map.
        final Collection<String> used = new ArrayList<String>(itemNameVisitor.getNames().keySet());

        // Depth-first order, so every checked node is handled, including nodes sharing a value.
        for (final ContentNode nodeToRename : copiedNameVisitor.nodes) {
            final String itemName = (String) nodeToRename.getAttribute(key);
            // Nodes without a value are never renamed.
            if (itemName != null) {

                String currentName = itemName;
                // A name not in use keeps its value but is still set and reserved below.
                if (used.contains(itemName)) {

                    // determine the root name and the starting index: a name ending in the delimiter
                    // followed by a single index character is split into its root and that index
                    String rootName = itemName;
                    char copy = '2';

                    // With delimiter "_", "Item_3" splits into root "Item" and index '3' and
                    // becomes "Item_4" if "Item_3" is taken; "Item" tries "Item_2", then "Item_3",
                    // and so on.
                    if (currentName.length() > 2 && copyIndexDelimiter.length() == 1
                        && currentName.charAt(currentName.length() - 2) == copyIndexDelimiter.charAt(0)) {

                        copy = currentName.charAt(currentName.length() - 1);
                        rootName = currentName.substring(0, currentName.length() - 2);

                    }

                    // With an empty delimiter a one-character name is the index itself, so a taken
                    // "A" becomes "B".
                    if (currentName.length() == 1 && copyIndexDelimiter.length() == 0) {
                        copy = currentName.charAt(0);
                        rootName = "";
                    }

                    while (used.contains(currentName)) {
                        // The index is a char, so after '9' it continues with ':'.
                        currentName = new StringBuilder().append(rootName).append(copyIndexDelimiter).append(copy++)
                            .toString();
                    }
                }

                // Nodes outside types, or below contentNode when dispatchSubTree is false, keep
                // their name and do not reserve it.
                if (types.contains(nodeToRename.getType()) && (dispatchSubTree || contentNode.equals(nodeToRename))) {
                    nodeToRename.setAttribute(key, currentName);
                    used.add(currentName);
                }

            }
        }

    }

}
