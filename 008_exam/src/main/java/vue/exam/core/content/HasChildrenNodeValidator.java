package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * Requires the node to have at least one child.
 */
public final class HasChildrenNodeValidator extends BaseNodeValidator
{
	public HasChildrenNodeValidator()
	{
		super();
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		if (node.childCount() == 0)
		{
			return new NodeFault[] {fault(node, "must have at least one child")};
		}
		return EMPTY_FAULT_LIST;
	}
}
