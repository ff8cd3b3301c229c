package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks the indexes of the page components a node refers to: none may be negative or repeat.
 */
public final class PageComponentIndexesValidator extends BaseNodeValidator
{
	public PageComponentIndexesValidator()
	{
		super(
			AttributeKey.PAGE_COMPONENT_INDEXES);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		indexes(node, faults);
		return toArray(faults);
	}
}
