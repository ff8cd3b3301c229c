package vue.exam.core.content;

import com.dorlera.util.Validator;

import vue.exam.core.dispatch.Dispatcher;
import vue.exam.core.dispatch.Visitor;

/**
 * Walks a node and, depth first, the nodes held in its attribute values (single nodes and node
 * arrays), but not its children. Used to answer queries about the attributes of one piece of
 * content. A visitor's false from enter skips the values of that node; a false from leave halts
 * the walk.
 */
public class AttributeQueryDispatcher implements Dispatcher<ContentNode, Visitor<ContentNode>>
{
	@Override
	public boolean dispatch(final ContentNode node, final Visitor<ContentNode> visitor)
	{
		Validator.notNull("node", node);
		Validator.notNull("visitor", visitor);
		if (visitor.enter(node))
		{
			for (final Object value : node.getAttributeMap().values())
			{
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
		}
		return visitor.leave(node);
	}
}
