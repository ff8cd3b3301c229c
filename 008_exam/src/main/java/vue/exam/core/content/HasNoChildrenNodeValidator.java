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
		return new NodeFault[] {noChildren(parent)};
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		return (node.childCount() == 0) ? EMPTY_FAULT_LIST : new NodeFault[] {noChildren(node)};
	}

	private static NodeFault noChildren(final ContentNode node)
	{
		return new NodeFault(true, "The " + node.getType().getLabel() + " '" + node.getName() + "' may not have children.");
	}
}
