/*
 * Reports an error when StringUtil.isEmpty calls a node's name empty; the message names the node
 * by its type label.
 */
package vue.exam.core.content;

import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

/**
 * Requires the node to have a name.
 */
public final class NameRequiredValidator extends BaseNodeValidator
{
	public NameRequiredValidator()
	{
		super();
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		if (StringUtil.isEmpty(node.getName()))
		{
			return new NodeFault[] {new NodeFault(true, "A " + node.getType().getLabel() + " must have a name.")};
		}
		return EMPTY_FAULT_LIST;
	}
}
