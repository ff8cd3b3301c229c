package vue.exam.core.content;

import java.util.Set;

/**
 * Checks exam content nodes of one {@link NodeType}: the attributes a node may carry, the values
 * and children it is given, and the node as a whole. Each check returns the faults found, an
 * empty array when there are none.
 */
public interface NodeValidator
{
	/** Checks a value about to be set on the node under the given key. */
	NodeFault[] acceptAttribute(ContentNode node, AttributeKey key, Object testValue);

	/** Checks a child about to be added to the parent. */
	NodeFault[] acceptChild(ContentNode parent, ContentNode child, ContentDictionary fromDict);

	/** Checks the node together with the content it refers to in the dictionary. */
	NodeFault[] acceptContent(ContentNode content, ContentDictionary srcDict);

	/** Checks the node on its own. */
	NodeFault[] acceptNode(ContentNode node);

	/** Gets the dispatcher that walks the attribute values of the node. */
	AttributeQueryDispatcher getDispatcher();

	/** Gets the keys a node of this type may carry. */
	Set<AttributeKey> getPermittedKeys();

	boolean isAttributeAllowed(AttributeKey key);

	/** Whether a loaded node is translated into its runtime form. */
	boolean translateOnLoad();

	/** Whether the children of a loaded node are traversed as nested containers. */
	boolean traverseOnLoad();
}
