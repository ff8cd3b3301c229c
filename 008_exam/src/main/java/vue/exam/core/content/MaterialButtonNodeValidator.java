/*
 * Checks the item references a material button opens by handing them to typed with the item
 * reference type.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a material button: the exhibit window and the item references it opens.
 */
public final class MaterialButtonNodeValidator extends BaseNodeValidator
{
	public MaterialButtonNodeValidator()
	{
		super(
			AttributeKey.EXHIBIT_WINDOW_NAME,
			AttributeKey.ITEM_REFERENCES,
			AttributeKey.TITLE,
			AttributeKey.VIEW_EXHIBITS_COMPLETELY);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		// The window name, title and view flag are registered but not examined; only the reference
		// list is passed on, and typed shares the faults collection.
		typed(node, AttributeKey.ITEM_REFERENCES, NodeType.ITEM_REFERENCE, faults);
		return toArray(faults);
	}
}
