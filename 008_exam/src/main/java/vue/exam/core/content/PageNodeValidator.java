/*
 * Checks a page node by requiring its components attribute. The layout, background colour, border
 * and border colour keys go to the base class, but this class checks them no further.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a page: its components and its layout.
 */
public final class PageNodeValidator extends BaseNodeValidator
{
	public PageNodeValidator()
	{
		super(
			AttributeKey.PAGE_COMPONENTS,
			AttributeKey.PAGE_LAYOUT,
			AttributeKey.BACKGROUND_COLOR,
			AttributeKey.BORDER,
			AttributeKey.BORDER_COLOR);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.PAGE_COMPONENTS);
		return toArray(faults);
	}
}
