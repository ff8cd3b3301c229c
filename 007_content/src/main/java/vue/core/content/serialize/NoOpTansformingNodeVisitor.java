/*
 * A visitor whose enter and leave return false, whose transform does nothing, and which reports no
 * change.
 */
package vue.core.content.serialize;

import org.w3c.dom.Node;

public class NoOpTansformingNodeVisitor implements VisitorQTITransformation.TransformingNodeVisitor
{

	public boolean leave(final Node node)
	{
		return false;
	}

	public boolean enter(final Node node)
	{
		return false;
	}

	public void transform()
	{ }

	public boolean changeOccurred()
	{
		return false;
	}
}
