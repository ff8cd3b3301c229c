/*
 * Rejects children on a node, both when a child is about to be added and when the node is checked
 * as a whole.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * Allows the node no children.
 */
public final class HasNoChildrenNodeValidator extends BaseNodeValidator
{
	public HasNoChildrenNodeValidator()
	{
		super();
	}

	@Override
	public NodeFault[] acceptChild(final ContentNode parent, final ContentNode child, final ContentDictionary fromDict)
	{
		Validator.notNull("parent", parent);
		Validator.notNull("child", child);
		// Every child gets this fault, whatever its type, and the fault names the parent rather
		// than the child.
		return new NodeFault[] {fault(parent, "may not have children")};
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		return (node.childCount() == 0) ? EMPTY_FAULT_LIST : new NodeFault[] {fault(node, "may not have children")};
	}
}
