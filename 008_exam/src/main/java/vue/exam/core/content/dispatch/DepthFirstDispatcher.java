package vue.exam.core.content.dispatch;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.dispatch.Dispatcher;
import vue.exam.core.dispatch.Visitor;

/**
 * Walks a content tree depth first: a node is entered, then the nodes held in its attribute
 * values (single nodes and node arrays) and its children are walked in turn, then the node is
 * left. A false from enter skips what lies below the node; a false from leave halts the walk,
 * and dispatch then returns false.
 */
public final class DepthFirstDispatcher implements Dispatcher<ContentNode, Visitor<ContentNode>>
{
	@Override
	public boolean dispatch(final ContentNode node, final Visitor<ContentNode> visitor)
	{
		Validator.notNull("node", node);
		Validator.notNull("visitor", visitor);
		if (visitor.enter(node))
		{
			// Copies, so that a visitor may change the node while it is walked.
			final List<AttributeKey> keys = new ArrayList<AttributeKey>(node.getAttributeMap().keySet());
			for (final AttributeKey key : keys)
			{
				final Object value = node.getLocalAttribute(key);
				if (value instanceof ContentNode)
				{
					if (!dispatch((ContentNode) value, visitor))
					{
						return false;
					}
				}
				else if (value instanceof ContentNode[])
				{
					for (final ContentNode element : (ContentNode[]) value)
					{
						if (element != null && !dispatch(element, visitor))
						{
							return false;
						}
					}
				}
			}
			for (final ContentNode child : new ArrayList<ContentNode>(node.getChildren()))
			{
				if (!dispatch(child, visitor))
				{
					return false;
				}
			}
		}
		return visitor.leave(node);
	}
}
