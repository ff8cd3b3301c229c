package vue.exam.core.content;

import com.dorlera.util.Validator;

import vue.exam.core.dispatch.Dispatcher;
import vue.exam.core.dispatch.Visitor;

/**
 * Walks from a node up through its parents, the nodes it delegates unset values to. Each node is
 * entered and left before its parent; the walk stops at the root or when the visitor returns
 * false from enter or leave.
 */
public class ValueDelegateDispatcher implements Dispatcher<ContentNode, Visitor<ContentNode>>
{
	@Override
	public boolean dispatch(final ContentNode node, final Visitor<ContentNode> visitor)
	{
		Validator.notNull("node", node);
		Validator.notNull("visitor", visitor);
		ContentNode current = node;
		while (current != null)
		{
			final boolean proceed = visitor.enter(current);
			if (!visitor.leave(current) || !proceed)
			{
				return false;
			}
			current = current.getParent();
		}
		return true;
	}
}
